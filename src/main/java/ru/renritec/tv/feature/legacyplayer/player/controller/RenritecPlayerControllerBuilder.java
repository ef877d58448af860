/*
 * Collects a player controller's dependencies through chained setters, and build then creates the
 * controller. If the API executor, log event dispatcher or stats manager is left unset, build
 * replaces it with a default bound to a fixed HTTPS endpoint. Each default uses the user agent,
 * interceptors and chucker held at that moment. The dispatcher and stats manager are appended
 * after the caller's listeners, and the stats manager is then given the new controller as its URL
 * template handler.
 */
package ru.renritec.tv.feature.legacyplayer.player.controller;

import android.content.Context;

import androidx.core.util.Supplier;

import java.util.ArrayList;

import ru.renritec.chucker.Chucker;
import ru.renritec.rutubeapi.manager.prefs.SharedPrefs;
import ru.renritec.rutubeapi.network.common.SCHEME;
import ru.renritec.rutubeapi.network.endpoint.RenritecEndpoint;
import ru.renritec.rutubeapi.network.executor.RtNetworkExecutor;
import ru.renritec.rutubeapi.network.interceptor.DeviceIdInterceptor;
import ru.renritec.rutubeapi.network.interceptor.VisitorIdInterceptor;
import ru.renritec.rutubeapi.network.log.manager.RtLogManager;
import ru.renritec.tv.feature.legacyplayer.player.log.LogEventDispatcher;
import ru.renritec.tv.feature.legacyplayer.player.stats.IPlayerStatsAnalyticsSender;
import ru.renritec.tv.feature.legacyplayer.player.stats.RtStatsManager;

public class RenritecPlayerControllerBuilder {
  public Context context;
  
  public String optionsPlatform;
  
  public String optionsReferrer;
  
  public RtPlayerConfigProvider playerConfigProvider;
  
  public Supplier<String> yandexMetricaIdProvider;
  
  public IPlayerStatsAnalyticsSender playerStatsAnalyticsSender;
  
  public RtNetworkExecutor networkExecutor;
  
  public DeviceIdInterceptor deviceIdInterceptor;
  
  public VisitorIdInterceptor visitorIdInterceptor;
  
  public ArrayList<IPlayerControllerListener> listeners;
  
  public LogEventDispatcher logEventDispatcher;
  
  /**
   * No setter exists for this; when it is left null, build makes a new stats manager on every call
   * and never stores it here.
   */
  public RtStatsManager statsManager;
  
  /**
   * Both ids are overwritten from shared preferences on every build, so any value assigned to
   * these fields beforehand is lost.
   */
  public String installGuid;
  
  public String sessionGuid;
  public String userAgent;
  /**
   * No setter exists for this; it stays null unless the public field is assigned, and it only
   * reaches the executors that build creates itself.
   */
  public Chucker chucker;
  public InterfaceHideTimeout interfaceHideTimeout;
  
  public RenritecPlayerControllerBuilder(Context context) {
    this.listeners = new ArrayList<>();
    this.userAgent = null;
    this.optionsReferrer = null;
    this.optionsPlatform = null;
    // Keeps the application context, so neither the builder nor the controller it builds holds the
    // possibly shorter-lived context passed in.
    this.context = context.getApplicationContext();
  }
  
  /**
   * A supplied executor is used as is; the user agent, interceptors and chucker only reach the
   * executors that build creates itself.
   */
  public RenritecPlayerControllerBuilder setNetworkExecutor(RtNetworkExecutor networkExecutor) {
    this.networkExecutor = networkExecutor;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setDeviceIdInterceptor(DeviceIdInterceptor deviceIdInterceptor) {
    this.deviceIdInterceptor = deviceIdInterceptor;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setVisitorIdInterceptor(VisitorIdInterceptor visitorIdInterceptor) {
    this.visitorIdInterceptor = visitorIdInterceptor;
    return this;
  }
  
  /**
   * Listeners accumulate in call order, and adding the same listener twice keeps both entries.
   */
  public RenritecPlayerControllerBuilder addPlayerControllerListener(IPlayerControllerListener listener) {
    this.listeners.add(listener);
    return this;
  }
  
  public RenritecPlayerControllerBuilder setLogEventDispatcher(LogEventDispatcher logEventDispatcher) {
    this.logEventDispatcher = logEventDispatcher;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setPlayerConfigProvider(RtPlayerConfigProvider playerConfigProvider) {
    this.playerConfigProvider = playerConfigProvider;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setPlayerStatsAnalyticsSender(IPlayerStatsAnalyticsSender playerStatsAnalyticsSender) {
    this.playerStatsAnalyticsSender = playerStatsAnalyticsSender;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setAppMetricaDeviceIDProvider(Supplier<String> yandexMetricaIdProvider) {
    this.yandexMetricaIdProvider = yandexMetricaIdProvider;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setUserAgent(String userAgent) {
    this.userAgent = userAgent;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setOptionsReferrer(String optionsReferrer) {
    this.optionsReferrer = optionsReferrer;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setOptionsPlatform(String optionsPlatform) {
    this.optionsPlatform = optionsPlatform;
    return this;
  }
  
  public RenritecPlayerControllerBuilder setInterfaceHideTimeout(InterfaceHideTimeout interfaceHideTimeout) {
    this.interfaceHideTimeout = interfaceHideTimeout;
    return this;
  }
  
  public RenritecPlayerController build() {
    // The field is public and can be reassigned after construction, so it is checked again before
    // use.
    if (this.context == null)
      throw new IllegalStateException("Context must not be null"); 
    SharedPrefs prefs = SharedPrefs.Companion.getInstance(this.context);
    this.installGuid = prefs.getInstallUUID();
    this.sessionGuid = prefs.getSessionUUID();
    // Default executors are created only here, from the values present at build time, so
    // setUserAgent and the interceptor setters must be called before build to take effect.
    if (this.networkExecutor == null) {
      RenritecEndpoint endpoint = new RenritecEndpoint("video.example", "api/", SCHEME.HTTPS);
      this.networkExecutor = new RtNetworkExecutor(this.context, endpoint, false, null, this.userAgent, this.deviceIdInterceptor, this.visitorIdInterceptor, this.chucker);
    } 
    if (this.logEventDispatcher == null) {
      RenritecEndpoint endpoint = new RenritecEndpoint("log.video.example", "player_events/", SCHEME.HTTPS);
      RtNetworkExecutor executor = new RtNetworkExecutor(this.context, endpoint, false, null, this.userAgent, this.deviceIdInterceptor, this.visitorIdInterceptor, this.chucker);
      // The log manager receives the install and session ids read above, which is why prefs are
      // read before any default is created.
      RtLogManager logManager = new RtLogManager(executor, this.installGuid, this.sessionGuid, 111111L, "");
      this.logEventDispatcher = new LogEventDispatcher(logManager, "1.0", this.installGuid, false);
    } 
    // The manager is held in a local variable, so one created here is not saved to the field, and
    // a second build creates another.
    RtStatsManager statsManager = this.statsManager;
    if (statsManager == null) {
      RenritecEndpoint endpoint = new RenritecEndpoint("video.example", "api/", SCHEME.HTTPS);
      RtNetworkExecutor executor = new RtNetworkExecutor(this.context, endpoint, false, null, this.userAgent, this.deviceIdInterceptor, this.visitorIdInterceptor, this.chucker);
      statsManager = new RtStatsManager(executor, this.playerStatsAnalyticsSender);
    } 
    // Copies the builder's listeners so that appending the dispatcher and stats manager leaves the
    // builder's own list unchanged. Those two always follow the caller's listeners; for example,
    // two added listeners give a list of four.
    ArrayList<IPlayerControllerListener> controllerListeners = new ArrayList<>(this.listeners);
    controllerListeners.add(this.logEventDispatcher);
    controllerListeners.add(statsManager);
    RenritecPlayerController renritecPlayerController = new RenritecPlayerController(this.context, this.networkExecutor, controllerListeners, this.playerConfigProvider, this.installGuid, this.sessionGuid, this.optionsReferrer, this.optionsPlatform, this.yandexMetricaIdProvider, this.interfaceHideTimeout);
    // This runs after construction because the controller itself is the handler and exists only
    // now. A stats manager assigned to the field and reused across builds is pointed at the latest
    // controller.
    statsManager.setUrlTemplateHandler(renritecPlayerController);
    return renritecPlayerController;
  }
}
