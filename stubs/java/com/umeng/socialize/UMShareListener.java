// Stand-in for the Umeng social SDK's share callback (the SDK is not available here); the app
// only passes it through, so it declares nothing.
package com.umeng.socialize;

public interface UMShareListener {
}
