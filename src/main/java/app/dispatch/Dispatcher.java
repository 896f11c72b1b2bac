/*
 * Groups an executor, backend registry, request provider, processor config and dispatch policy as
 * final fields, set once in the constructor and never reassigned. Any code holding this EventSink
 * reads them from here.
 */
package app.dispatch;

import app.transport.TransportRuntime;
import app.util.DispatchPolicy;
import datatransport.BackendRegistry;
import scheduling.RequestProvider;
import storage.ProcessorConfig;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class Dispatcher implements EventSink {
   /**
    * The logger is named after TransportRuntime, not this class, so its records appear under that
    * name.
    */
   public static final Logger LOG = Logger.getLogger(TransportRuntime.class.getName());
   public final Executor executor;
   public final BackendRegistry storage;
   public final RequestProvider provider;
   public final ProcessorConfig config;
   public final DispatchPolicy policy;

   public Dispatcher(Executor executor, BackendRegistry storage, RequestProvider provider, ProcessorConfig config, DispatchPolicy policy) {
      this.executor = executor;
      this.storage = storage;
      this.provider = provider;
      this.config = config;
      this.policy = policy;
   }
}
