// Stand-in for the Baidu mobads request parameters (RequestParameters, obfuscated to d, with its
// Builder obfuscated to d.a), which no registry serves: a(int) is setWidth, b(int) setHeight,
// c(int) downloadAppConfirmPolicy and a() build.
package com.baidu.mobad.feeds;

public class d {

    private int width;
    private int height;
    private int downloadAppConfirmPolicy;

    public static class a {

        private final d parameters = new d();

        /** setWidth */
        public a a(int width) {
            parameters.width = width;
            return this;
        }

        /** setHeight */
        public a b(int height) {
            parameters.height = height;
            return this;
        }

        /** downloadAppConfirmPolicy */
        public a c(int policy) {
            parameters.downloadAppConfirmPolicy = policy;
            return this;
        }

        /** build */
        public d a() {
            return parameters;
        }
    }
}
