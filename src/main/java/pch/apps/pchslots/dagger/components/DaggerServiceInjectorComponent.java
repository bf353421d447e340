/*
 * Injects a TimerService with a timer-notifications use case and a MyTrueTime taken from a
 * BaseApplicationComponent. Two small providers forward to the base component's getters and reject
 * null; the use-case provider is built from them and memoized, so every TimerService injected by
 * one component shares a single use case.
 */
package pch.apps.pchslots.dagger.components;

import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import pch.apps.libraries.utils.time.MyTrueTime;
import pch.apps.pchslots.dagger.modules.ServiceUseCaseModule;
import pch.apps.pchslots.dagger.modules.ServiceUseCaseModule_ProvideGetTimerNotificationsUseCaseFactory;
import pch.apps.pchslots.mvp.model.services.app_data.AppDataService;
import pch.apps.pchslots.mvp.model.use_cases.timer.GetTimerNotificationsUseCase;
import pch.apps.pchslots.services.timer.TimerService;

public final class DaggerServiceInjectorComponent implements ServiceInjectorComponent {
  public final BaseApplicationComponent baseApplicationComponent;

  public Provider<AppDataService> appDataService;

  public Provider<GetTimerNotificationsUseCase> getTimerNotificationsUseCase;

  public Provider<MyTrueTime> myTrueTime;

  public DaggerServiceInjectorComponent(
      final ServiceUseCaseModule serviceUseCaseModuleParam,
      final BaseApplicationComponent baseApplicationComponentParam) {
    // The base component is kept because injection reads trueTime from it directly, outside the
    // providers.
    this.baseApplicationComponent = baseApplicationComponentParam;
    initialize(serviceUseCaseModuleParam, baseApplicationComponentParam);
  }

  private void initialize(
      final ServiceUseCaseModule serviceUseCaseModuleParam,
      final BaseApplicationComponent baseApplicationComponentParam) {
    // These two providers are not memoized, so each get asks the base component again; any caching
    // is left to the base component.
    this.appDataService = new AppDataServiceProvider(baseApplicationComponentParam);
    this.myTrueTime = new MyTrueTimeProvider(baseApplicationComponentParam);
    this.getTimerNotificationsUseCase =
        DoubleCheck.provider((Provider)
            new ServiceUseCaseModule_ProvideGetTimerNotificationsUseCaseFactory(
                serviceUseCaseModuleParam, this.appDataService, this.myTrueTime));
  }

  @Override
  public void injectTimerService(final TimerService timerService) {
    injectTimerService2(timerService);
  }

  /**
   * Fields are set in order, so if the base component returns a null MyTrueTime, checkNotNull
   * throws NullPointerException after timerNotificationsUseCase is already assigned, leaving
   * trueTime unset.
   */
  private TimerService injectTimerService2(final TimerService timerService) {
    timerService.timerNotificationsUseCase = this.getTimerNotificationsUseCase.get();
    // trueTime comes straight from the base component rather than through the myTrueTime provider;
    // both paths apply the same null check.
    MyTrueTime trueTime = this.baseApplicationComponent.getTrueTime();
    Preconditions.checkNotNull(trueTime, "Cannot return null from a non-@Nullable component method");
    timerService.trueTime = trueTime;
    return timerService;
  }

  public static class AppDataServiceProvider implements Provider<AppDataService> {
    public final BaseApplicationComponent baseApplicationComponent;

    public AppDataServiceProvider(BaseApplicationComponent baseApplicationComponent) {
      this.baseApplicationComponent = baseApplicationComponent;
    }

    @Override
    public AppDataService get() {
      // A null from the base component fails here at once, when the use case is first built,
      // instead of surfacing later inside it.
      AppDataService service = baseApplicationComponent.getAppDataService();
      Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable component method");
      return service;
    }
  }

  public static class MyTrueTimeProvider implements Provider<MyTrueTime> {
    public final BaseApplicationComponent baseApplicationComponent;

    public MyTrueTimeProvider(BaseApplicationComponent baseApplicationComponent) {
      this.baseApplicationComponent = baseApplicationComponent;
    }

    @Override
    public MyTrueTime get() {
      MyTrueTime time = baseApplicationComponent.getTrueTime();
      Preconditions.checkNotNull(time, "Cannot return null from a non-@Nullable component method");
      return time;
    }
  }
}
