/*
 * Checks at run time that an app is wired up as an integration expects: manifest components,
 * granted permissions, classes of linked libraries and meta-data values. Each item produces one
 * log line through a shared sink, VERIFIED at info level or MISSING at error level. The list-based
 * checks return true only if every item passed. An empty list therefore yields true, for meta-data
 * once the package lookup succeeds. The three single-name get...Class methods only log and return
 * nothing.
 */
package com.drateno.sdk.kit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class ValidateUtils {

    /**
     * Loads each class by name, then asks the package manager to resolve an explicit Intent to it.
     * An item is VERIFIED only if both steps succeed.
     */
    public static boolean validateActivities(Activity context, List<String> activities) {
        boolean valid = true;

        PackageManager pm = context.getPackageManager();

        for (String activityClass : activities) {
            try {
                Class<?> groupClass = Class.forName(activityClass);
                Intent intent = new Intent(context, groupClass);
                // A class that loads but resolves to nothing is logged as missing.
                // ClassNotFoundException is caught per item, so the loop continues and every entry
                // is still logged.
                List<ResolveInfo> results = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (results.size() > 0) {
                    validationMessageIsPresent(activityClass, true);
                } else {
                    validationMessageIsPresent(activityClass, false);
                    // valid is only ever cleared, never reset, so one failure makes the result
                    // false. For example, three activities with the second missing return false
                    // after all three are logged.
                    valid = false;
                }
            } catch (ClassNotFoundException ignored) {
                validationMessageIsPresent(activityClass, false);
                valid = false;
            }
        }
        return valid;
    }

    public static boolean validatePermissions(Activity context, List<String> permissions) {
        boolean valid = true;

        PackageManager pm = context.getPackageManager();

        for (String permission : permissions) {
            // Asks about this app's own package, so the result is the grant state at the moment of
            // the call.
            boolean allowed = pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (allowed) {
                validationMessageIsPresent(permission, true);
            } else {
                validationMessageIsPresent(permission, false);
                valid = false;
            }
        }

        return valid;
    }

    public static boolean validateExternalLibraries(ArrayList<Pair<String, String>> classes) {
        boolean valid = true;

        for (Pair<String, String> thePair : classes) {
            try {
                // first is the class to load and second is the label logged. For example,
                // ("com.example.Sdk", "Example SDK") logs "Example SDK - VERIFIED" when that class
                // loads.
                Class.forName(thePair.first);
                validationMessageIsPresent(thePair.second, true);
            } catch (ClassNotFoundException ignored) {
                validationMessageIsPresent(thePair.second, false);
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Same load-then-resolve pattern as validateActivities, resolving through
     * queryBroadcastReceivers.
     */
    public static boolean validateBroadcastReceivers(Activity context, List<String> broadcastReceivers) {
        boolean valid = true;

        PackageManager pm = context.getPackageManager();

        for (String receiverClass : broadcastReceivers) {
            try {
                Class<?> groupClass = Class.forName(receiverClass);
                Intent intent = new Intent(context, groupClass);
                List<ResolveInfo> results = pm.queryBroadcastReceivers(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (results.size() > 0) {
                    validationMessageIsPresent(receiverClass, true);
                } else {
                    validationMessageIsPresent(receiverClass, false);
                    valid = false;
                }
            } catch (ClassNotFoundException ignored) {
                validationMessageIsPresent(receiverClass, false);
                valid = false;
            }
        }

        return valid;
    }

    /**
     * queryIntentContentProviders exists from API level 19. The annotation only silences lint, so
     * callers must reach this method only on such devices.
     */
    @SuppressLint("NewApi")
    public static boolean validateContentProviders(Activity context, List<String> contentProviders) {
        boolean valid = true;

        PackageManager pm = context.getPackageManager();

        for (String providerClass : contentProviders) {
            try {
                Class<?> groupClass = Class.forName(providerClass);
                Intent intent = new Intent(context, groupClass);
                List<ResolveInfo> results = pm.queryIntentContentProviders(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (results.size() > 0) {
                    validationMessageIsPresent(providerClass, true);
                } else {
                    validationMessageIsPresent(providerClass, false);
                    valid = false;
                }
            } catch (ClassNotFoundException ignored) {
                validationMessageIsPresent(providerClass, false);
                valid = false;
            }
        }

        return valid;
    }

    /**
     * Same pattern again, resolving through queryIntentServices.
     */
    public static boolean validateServices(Activity context, List<String> services) {
        boolean valid = true;

        PackageManager pm = context.getPackageManager();

        for (String serviceClass : services) {
            try {
                Class<?> groupClass = Class.forName(serviceClass);
                Intent intent = new Intent(context, groupClass);
                List<ResolveInfo> results = pm.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (results.size() > 0) {
                    validationMessageIsPresent(serviceClass, true);
                } else {
                    validationMessageIsPresent(serviceClass, false);
                    valid = false;
                }
            } catch (ClassNotFoundException ignored) {
                validationMessageIsPresent(serviceClass, false);
                valid = false;
            }
        }

        return valid;
    }

    public static boolean validateMetaData(Activity context, List<String> keys) {
        // Starts false and becomes true only after the package lookup succeeds, so a failed lookup
        // returns false without logging any key.
        boolean valid = false;

        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            valid = true;

            for (String key : keys) {
                // toString turns non-string values into text, so for example an integer 0 counts
                // as present and only an empty string is logged as missing. An exception here ends
                // the loop, so later keys are not logged.
                String value = info.metaData.get(key).toString();
                if (!TextUtils.isEmpty(value)) {
                    validationMessageIsPresent(key, true);
                } else {
                    validationMessageIsPresent(key, false);
                    valid = false;
                }
            }
        } catch (Exception ignored) {
            // missing meta-data or lookup failure counts as invalid
            valid = false;
        }

        return valid;
    }

    /**
     * Scans the activities declared in this package for an exact name match and logs the outcome.
     * Unlike validateActivities, it loads no class and returns no result, and a failed package
     * lookup only prints a stack trace.
     */
    public static final void getActivitiesClass(Context context, String classQualifiedName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            boolean isPresent = false;

            if (packageInfo.activities != null) {
                for (ActivityInfo activityInfo : packageInfo.activities) {
                    // Matches only the fully-qualified name; a relative name such as ".Main" never
                    // matches.
                    if (activityInfo.name.equals(classQualifiedName)) {
                        isPresent = true;
                        break;
                    }
                }
            }

            if (isPresent) {
                validationMessageIsPresent(classQualifiedName, true);
            } else {
                validationMessageIsPresent(classQualifiedName, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getActivitiesClass over the declared services.
     */
    public static final void getServiceClass(Context context, String classQualifiedName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);

            boolean isPresent = false;

            if (packageInfo.services != null) {
                for (ServiceInfo serviceInfo : packageInfo.services) {
                    if (serviceInfo.name.equals(classQualifiedName)) {
                        isPresent = true;
                        break;
                    }
                }
            }

            if (isPresent) {
                validationMessageIsPresent(classQualifiedName, true);
            } else {
                validationMessageIsPresent(classQualifiedName, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan over declared receivers, which PackageInfo lists as ActivityInfo entries.
     */
    public static final void getReceiverClass(Context context, String classQualifiedName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);

            boolean isPresent = false;

            if (packageInfo.receivers != null) {
                for (ActivityInfo activityInfo : packageInfo.receivers) {
                    if (activityInfo.name.equals(classQualifiedName)) {
                        isPresent = true;
                        break;
                    }
                }
            }

            if (isPresent) {
                validationMessageIsPresent(classQualifiedName, true);
            } else {
                validationMessageIsPresent(classQualifiedName, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single log sink for every check. It writes "<name> - VERIFIED" at info level or "<name> -
     * MISSING" at error level under one fixed tag, calling Log directly so YLog's switches do not
     * silence it.
     */
    private static void validationMessageIsPresent(String name, boolean installed) {
        if (installed) {
            Log.i("Yodo1IntegrationHelper", name + " - VERIFIED");
        } else {
            Log.e("Yodo1IntegrationHelper", name + " - MISSING");
        }
    }

}
