package ir.priraro.sdk;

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
        }
    }
}
