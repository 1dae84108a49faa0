package ir.priraro.sdk;

import android.app.Activity;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
    final AdController outer;

    AdRefreshTask(AdController outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.isAdVisible()) {
            new AdRequestTask(outer).execute();
        } else if (outer.container.getContext() instanceof Activity && ((Activity) outer.container.getContext()).isDestroyed()) {
            outer.cancelRefresh();
        }
    }
}
