// Stand-in for vivo push SDK interface com.vivo.push.IPushActionListener.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
