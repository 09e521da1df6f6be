// Stand-in for RxPermissions (com.tbruyelle.rxpermissions.RxPermissions 0.9, RxJava 1; no registry
// serves it), under the obfuscated names the app's code calls: d(...) is requestEach, c(...) is
// request. As the library does, a subscription asks the user through a headless fragment for the
// permissions not yet granted and emits one result per permission once the answer is in (at once
// for those already granted, and for every permission below Android 6, where they are granted at
// install).
package com.a.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class b {

    static final String TAG = "RxPermissions";
    static final int REQUEST_CODE = 42;

    private final Activity activity;

    public b(Activity activity) {
        this.activity = activity;
    }

    /** requestEach: one result per permission, in the order asked. */
    public Observable<a> d(final String... permissions) {
        return Observable.defer(new Func0<Observable<a>>() {
            @Override
            public Observable<a> call() {
                return requestImplementation(permissions);
            }
        });
    }

    /** request: true when every permission is granted. */
    public Observable<Boolean> c(String... permissions) {
        return d(permissions).buffer(permissions.length).map(new Func1<List<a>, Boolean>() {
            @Override
            public Boolean call(List<a> results) {
                for (a result : results) {
                    if (!result.b) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private Observable<a> requestImplementation(String... permissions) {
        List<Observable<a>> results = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        PermissionsFragment fragment = null;
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new a(permission, true, false)));
                continue;
            }
            if (fragment == null) {
                fragment = fragment();
            }
            PublishSubject<a> subject = fragment.subjects.get(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.subjects.put(permission, subject);
            }
            results.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]), REQUEST_CODE);
        }
        return Observable.concat(Observable.from(results));
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** The headless fragment that asks for the permissions and hands the answers to the subjects. */
    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionsFragment extends Fragment {

        final Map<String, PublishSubject<a>> subjects = new HashMap<>();

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<a> subject = subjects.remove(permissions[i]);
                if (subject == null) {
                    continue;
                }
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new a(permissions[i], granted, shouldShowRequestPermissionRationale(permissions[i])));
                subject.onCompleted();
            }
        }
    }
}
