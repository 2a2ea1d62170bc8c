package com.seldenex.battery.powersaver;


/** Dismisses the ad loading dialog if it still shows. */
class LoadingDialogTimeout implements Runnable {
    private final MainActivity act;

    LoadingDialogTimeout(MainActivity act) {
        this.act = act;
    }

    @Override
    public void run() {
        // Running it again, or before the dialog exists, does nothing.
        if (act.progressDialog != null && act.progressDialog.isShowing())
            act.progressDialog.dismiss();
    }
}
