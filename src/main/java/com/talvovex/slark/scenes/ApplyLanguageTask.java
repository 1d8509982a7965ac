/*
 * Runs after the click delay: hides the scene's loading label, then applies the language held by
 * the listener to that scene.
 */
package com.talvovex.slark.scenes;

class ApplyLanguageTask implements Runnable {

    final LanguageClickListener listener;

    ApplyLanguageTask(LanguageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.scene.loadingLabel.setVisible(false);
        listener.scene.applyLanguage(listener.language);
    }
 
}
