/*
 * Reflection helper that builds a map from field names to string values, covering only the fields
 * the class itself declares, not inherited ones.
 */
package com.wellara.gaia.track

object FieldMapper {
    private val REGISTER_TAG = "__register"
    private val LOGIN_TAG = "__login"

    private val UID_KEY = "uid"

    /**
     * 将bean转map的工具
     * Object obj 需要被转换成map的对象
     */
    @Throws(Exception::class)
    fun toFieldMap(obj: Any?): HashMap<String, String>? {
        if (null == obj) {
            return null
        }
        val map: HashMap<String, String> = HashMap()
        for (field in obj.javaClass.declaredFields) {
            field.isAccessible = true
            // A null field value is stored as the string "null", because Kotlin's toString on a
            // null receiver returns that.
            map.put(field.name, field.get(obj).toString())
        }
        return map
    }
}
