/*
 * Supplies Dagger with a ProgressNotification built on the context the module was given, and with
 * a plain ApiManager.
 */
package com.ixromex.multiserviceoperator.di;

import android.content.Context;

import com.ixromex.multiserviceoperator.managers.ApiManager;
import com.ixromex.multiserviceoperator.managers.ProgressNotification;

import dagger.Module;
import dagger.Provides;

@Module
public class ProjectMainModule {
    private final Context context;

    public ProjectMainModule(Context context) {
        this.context = context;
    }

    /**
     * The providers carry no scope, so each injection gets a new instance.
     */
    @Provides
    public ProgressNotification provideProgressNotification() {
        return new ProgressNotification(context);
    }

    @Provides
    public ApiManager provideApiManager() {
        return new ApiManager();
    }
}
