/*
 * Dagger component that fills AllotmentService's injected fields from ProjectMainModule.
 */
package com.ixromex.multiserviceoperator.di;

import com.ixromex.multiserviceoperator.service.AllotmentService;

import dagger.Component;

@Component(modules = ProjectMainModule.class)
public interface MainComponent {
    void inject(AllotmentService service);
}
