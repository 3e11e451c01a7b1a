// Stand-in for the TapTap login SDK's RegionType: mainland (CN) or overseas (IO) accounts.
package com.taptap.sdk;

public enum RegionType {
    CN, IO
}
