/*
 * Checks by reflection every int field in the nested type classes of com.tapsdk.bootstrap.R and
 * com.tapsdk.moment.R. Each id must resolve, in the application's resources, to an entry with the
 * field's own name and the nested class's simple name as its type. A field pointing at the wrong
 * id fails with its full path as the message.
 */
package com.tapsdk;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Every field of the hand-written tapsdk R classes names, in the app's resources, a resource of
 * that type and name (public.xml pins them to those numbers).
 */
@RunWith(RobolectricTestRunner.class)
public class TapResourcesTest {

    @Test
    public void everyTapsdkRFieldNamesItsResource() throws Exception {
        // Ids are looked up in the resources of the application Robolectric builds.
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> r : new Class<?>[]{com.tapsdk.bootstrap.R.class, com.tapsdk.moment.R.class}) {
            // Each nested class is one resource type; its simple name is compared with
            // getResourceTypeName below.
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getDeclaredFields()) {
                    // Only int ids; styleable int[] arrays (none today) name no single resource.
                    if (field.getType() != int.class) {
                        continue;
                    }
                    // The fields are static, so getInt takes null as the instance.
                    int id = field.getInt(null);
                    // Example message: "com.tapsdk.bootstrap.R.id.userNameTextView".
                    String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
                    // For an id that names nothing, getResourceEntryName throws
                    // Resources.NotFoundException, which also fails the test.
                    assertEquals(where, field.getName(), resources.getResourceEntryName(id));
                    assertEquals(where, type.getSimpleName(), resources.getResourceTypeName(id));
                }
            }
        }
    }
}
