// Stand-in for SoulPermission: answers from the permissions the app holds
// (Context.checkSelfPermission). A request for missing ones is made by a headless
// android.app.Fragment added to the top activity, which receives onRequestPermissionsResult
// itself, so activities need not forward it. The top activity is tracked through
// ActivityLifecycleCallbacks registered in init.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class SoulPermission {

    /**
     * Tag of the request fragment in the top activity's FragmentManager.
     */
    private static final String FRAGMENT_TAG = "soul_permission_request";
    private static SoulPermission instance;
    private final Application application;
    /**
     * Live activities, the last resumed one last.
     */
    private final List<Activity> activities = new ArrayList<>();

    private SoulPermission(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                activities.remove(activity);
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void init(Application application) {
        instance = new SoulPermission(application);
    }

    public static SoulPermission getInstance() {
        return instance;
    }

    public Permission checkSinglePermission(String permissionName) {
        Activity top = getTopActivity();
        return new Permission(permissionName, application.checkSelfPermission(permissionName),
                top != null && top.shouldShowRequestPermissionRationale(permissionName));
    }

    public void checkAndRequestPermission(String permissionName, final CheckRequestPermissionListener listener) {
        checkAndRequestPermissions(Permissions.build(permissionName), new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onPermissionOk(allPermissions[0]);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions[0]);
            }
        });
    }

    /**
     * All held: answered at once. Otherwise the missing ones are asked of the user and the
     * answer comes when the user has chosen.
     */
    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        List<Permission> refused = new ArrayList<>();
        Permission[] all = new Permission[permissions.getPermissionNames().length];
        for (int i = 0; i < all.length; i++) {
            all[i] = checkSinglePermission(permissions.getPermissionNames()[i]);
            if (!all[i].isGranted()) {
                refused.add(all[i]);
            }
        }
        if (refused.isEmpty()) {
            listener.onAllPermissionOk(all);
            return;
        }
        Activity top = getTopActivity();
        if (top == null) {
            // No screen to ask from.
            listener.onPermissionDenied(refused.toArray(new Permission[0]));
            return;
        }
        String[] names = new String[refused.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = refused.get(i).permissionName;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = all;
        fragment.names = names;
        fragment.listener = listener;
        top.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Asks for names when created, answers the listener from onRequestPermissionsResult, then
     * removes itself.
     */
    public static class RequestFragment extends Fragment {
        private Permission[] all;
        private String[] names;
        private CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a configuration change, so the answer still finds the listener.
            setRetainInstance(true);
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Empty arrays mean the request was interrupted: everything asked counts as refused.
            List<Permission> refused = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                int result = i < grantResults.length ? grantResults[i] : PackageManager.PERMISSION_DENIED;
                Permission permission = new Permission(names[i], result,
                        getActivity().shouldShowRequestPermissionRationale(names[i]));
                for (int j = 0; j < all.length; j++) {
                    if (all[j].permissionName.equals(names[i])) {
                        all[j] = permission;
                    }
                }
                if (!permission.isGranted()) {
                    refused.add(permission);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty()) {
                listener.onAllPermissionOk(all);
            } else {
                listener.onPermissionDenied(refused.toArray(new Permission[0]));
            }
        }
    }
}
