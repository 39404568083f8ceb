void csizgsdk_stub(void) {} /* Stand-in for libcsizgsdk.so, loaded by com.jallanex.statistics.JallanexSdk, which declares no native method. */
