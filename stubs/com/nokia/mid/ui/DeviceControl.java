/*
 * Stand-in for the phone's Nokia UI API, which no package registry serves: the vibra motor.
 * There is no motor here; both calls accept their arguments and never throw.
 */
package com.nokia.mid.ui;

public class DeviceControl
{
    public static void startVibra(int frequency, long duration)
    {
    }

    public static void stopVibra()
    {
    }
}
