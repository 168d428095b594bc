/*
 * Stand-in for the phone's Nokia UI API, which no package registry serves: a full-screen Canvas.
 * GameScreen extends it and uses only the Canvas methods it inherits.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
