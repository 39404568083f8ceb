// Stand-in for the HMS sign-out result (Huawei Mobile Services are not available here); the app
// uses it as a type only.
package com.huawei.hms.support.api.hwid;

public class SignOutResult {
}
