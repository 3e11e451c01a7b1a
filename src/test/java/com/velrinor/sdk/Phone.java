/*
 * Sets up Robolectric's package manager and application shadow to act like a phone with chosen
 * apps installed, then reads back the activities that were started. strict() must come before the
 * game starts an activity so that an unresolved intent fails. install() must come before the call
 * that should find its target.
 */
package com.velrinor.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone around the game: which other apps are installed and what they open, and the
 * activities the game starts in them.
 */
final class Phone {

    private Phone() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** As on a phone: starting an activity that no installed app offers fails. */
    static void strict() {
        // With activity checking on, startActivity throws when no installed activity resolves the
        // intent, instead of just recording it.
        shadowOf(app()).checkActivities(true);
    }

    /**
     * Installs an app, signed with {@code certificate} (hex, or null), whose activity opens VIEW
     * intents of the URI scheme (or none).
     */
    static void install(String pkg, String certificate, String scheme) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (certificate != null) {
            // The certificate string is passed to Signature as hex.
            info.signatures = new Signature[] {new Signature(certificate)};
        }
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        if (scheme != null) {
            ComponentName opener = new ComponentName(pkg, pkg + ".Opener");
            pm.addActivityIfNotPresent(opener);
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            // CATEGORY_DEFAULT is needed because startActivity resolves implicit intents only
            // against filters that include it.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(scheme);
            pm.addIntentFilterForActivity(opener, filter);
        }
    }

    /** The next activity the game started in that package (skipping others). */
    static Intent started(String pkg) {
        Intent intent;
        // An intent matches by its package or, failing that, by its component's package; intents
        // for other packages are used up and skipped, and the loop fails when the queue runs out
        // first.
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull("nothing started in " + pkg, intent);
        } while (!pkg.equals(intent.getPackage()) && (intent.getComponent() == null
                || !pkg.equals(intent.getComponent().getPackageName())));
        return intent;
    }
}
