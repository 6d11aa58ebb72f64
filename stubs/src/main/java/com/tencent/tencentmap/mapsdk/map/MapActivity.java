// Stand-in for the Tencent map SDK's MapActivity (com.tencent.tencentmap.mapsdk.map), the base
// activity that hosts the SDK's map views. The map renderer can't be had here; a plain Activity
// lets DemandDetailActivity run.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
