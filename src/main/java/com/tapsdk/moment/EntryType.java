/*
 * Enumerates launch entry kinds by int value and maps a raw int to a URL path segment or an editor
 * check.
 */
package com.tapsdk.moment;

public enum EntryType {

    COMMON(0),
    MOMENT(1),
    VIDEO(2),
    USER(3),
    SCENE(4),
    ;

    public final int value;

    EntryType(int value) {
        this.value = value;
    }

    public static String pathFor(int type){

        if(type == MOMENT.value){
            return "moment-editor";
        }
        if(type == VIDEO.value){
            return "video-editor";
        }
        if(type == USER.value){
            return "user";
        }
        if(type == SCENE.value){
            return "entry";
        }
        // COMMON (0) and any unknown value yield an empty path.
        return "";
    }

    public static boolean isEditorType(int type){
        // True only for MOMENT (1) and VIDEO (2).
        if(type == VIDEO.value || type == MOMENT.value){
            return true;
        }
        return false;
    }
}
