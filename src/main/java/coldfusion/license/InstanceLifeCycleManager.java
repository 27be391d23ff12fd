package coldfusion.license;

import coldfusion.log.CFLogs;
import coldfusion.server.ServiceFactory;
import coldfusion.util.RB;

import com.adobe.coldfusion.entman.ProcessServer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Single enum constant, so there is exactly one manager per class loader. It holds no state, so
 * concurrent restart calls share nothing here.
 */
public enum InstanceLifeCycleManager {

   INSTANCE;  // single instance

   /**
    * Restarts the local Enterprise instances. Instances on sibling machines
    * (remote instances) are excluded.
    * 
    * All restart requests are issued in parallel using
    * {@link java.util.concurrent.ExecutorService}.
    * 
    * @return names of instances that could not be restarted, or null if there
    *         are none
    */
   public final String[] restartInstances() {

      // A new ProcessServer is built on each call. Its config directory must be set before servers
      // are listed or restarted.
      final ProcessServer ps = new ProcessServer();

      // Locate the configuration directory relative to the application root.
      final String configDir = ServiceFactory.getRuntimeService().getRootDir()
            + File.separator + ".." + File.separator + "config";
      ps.setConfigDir(configDir);

      // Build list of local-only instances (skip remote instances and the
      // 'cfusion' instance).
      final ArrayList<String> localInstances = listLocalServers(ps);

      // The same null is returned when every restart succeeds, so a null result never means
      // anything failed.
      if (localInstances.isEmpty()) {
         // No local instances — nothing to restart.
         return null;
      }

      // Issue parallel restart requests and collect per-instance results.
      final HashMap<String, Boolean> stateMap = restartServers(localInstances, ps);

      final ArrayList<String> restartFailedNames = new ArrayList<>();
      final ArrayList<String> restartSuccessNames = new ArrayList<>();

      // Iterating the requested names rather than the map means an instance with no result still
      // ends up in the failed list.
      for (String instance : localInstances) {
         if (stateMap.containsKey(instance)) {
            if (stateMap.get(instance)) {
               restartSuccessNames.add(instance);
            } else {
               restartFailedNames.add(instance);
            }
         } else {
            // No result from the restart task — treat as failure.
            restartFailedNames.add(instance);
         }
      }

      // Failures take precedence. If any restart fails, the successes are not logged and only the
      // failed names are returned.
      if (!restartFailedNames.isEmpty()) {
         logRestartResult("instanceRestartFailed", restartFailedNames);
         return restartFailedNames.toArray(new String[0]);
      }

      if (!restartSuccessNames.isEmpty()) {
         logRestartResult("instanceRestartSuccessful", restartSuccessNames);
      }

      return null;
}

   /**
    * Returns names of all local instances eligible for restart.
 * Filters out remote instances and the "cfusion" instance.
    *
 * @param ps Initialised {@link ProcessServer} instance
    * @return List of local instance names
    */
   private static ArrayList<String> listLocalServers(final ProcessServer ps) {

      final ArrayList<String> localServers = new ArrayList<>();

      // "cfusion" is skipped by an exact, case-sensitive match.
      for (final String s : ps.getServers()) {
         if (s.equals("cfusion") || ps.isServerRemote(s)) {
            continue;
         }
         localServers.add(s);
      }
      return localServers;
   }

   /**
    * Issues concurrent restart requests to every server in {@code instances}
    * using a {@link java.util.concurrent.ExecutorService} with one thread per
    * instance. Collects {@link RestartResult} objects via a
    * {@link java.util.concurrent.CompletionService} and assembles a map of
    * instance name → restart success flag.
    *
    * @param instances List of local instance names to restart
    * @param ps        Initialised {@link ProcessServer} instance
    * @return Map of instance name to restart outcome ({@code true} = success).
    *         Instances whose task did not return a result are absent from the
    *         map and will be treated as failures by the caller.
    */
   private HashMap<String, Boolean> restartServers(final ArrayList<String> instances,
         final ProcessServer ps) {

      // One thread per instance. The size is never zero here because the caller returns early on
      // an empty list, and newFixedThreadPool rejects zero.
      final ExecutorService executorService = Executors.newFixedThreadPool(instances.size());
      final CompletionService<RestartResult> completionService =
            new ExecutorCompletionService<>(executorService);
      final HashMap<String, Boolean> stateMap = new HashMap<>();
      final HashMap<Future<RestartResult>, String> taskInstances = new HashMap<>();

      // Submit a restart task for each local instance, keeping the instance name of each task.
      for (final String instance : instances) {
         taskInstances.put(completionService.submit(new RestartTask(this, instance, ps)), instance);
      }

      // Drain the executor: stop accepting new tasks, then wait up to 60 s
      // for in-flight tasks to finish before forcing a shutdown.
      shutdownExecutor(executorService);

      // Retrieve one result per submitted task in completion order.
      for (int i = 0; i < instances.size(); i++) {
         Future<RestartResult> future = null;
         try {
            future = completionService.take();
            final RestartResult restartResult = future.get();
            // Results are keyed by the name the task reports, so a duplicate name in the list
            // leaves one map entry.
            stateMap.put(restartResult.getServerName(), restartResult.isRestartSuccessful());
         } catch (Exception e) {
            // Log the instance whose task failed and continue with the remaining results.
            CFLogs.SERVER_LOG.info(RB.getString(this, "LicenseService.message.serverRestartError",
                  taskInstances.get(future)));
         }
      }

      return stateMap;
   }

   /**
    * Gracefully shuts down an ExecutorService with a 60-second timeout.
    * Calls shutdown() to prevent new tasks, then waits for in-flight tasks to
    * complete. If the deadline passes, calls shutdownNow() to interrupt them.
    *
    * @param executorService The ExecutorService to shut down
    */
   private static void shutdownExecutor(ExecutorService executorService) {
      // shutdown stops new submissions only. Tasks already submitted still run, and the caller
      // blocks for up to 60 seconds below.
      executorService.shutdown();
      try {
         if (!executorService.awaitTermination(60, TimeUnit.SECONDS)) {
            executorService.shutdownNow();
         }
      } catch (InterruptedException ex) {
         // If this wait is interrupted, the running restart tasks are interrupted as well.
         executorService.shutdownNow();
      }
   }

   /**
    * Logs a restart summary for the given instance names at DEBUG level.
 * @param messageKey RB property key to format (e.g., "instanceRestartSuccessful")
    * @param instanceNames Instance names to include in the message
    */
   private void logRestartResult(final String messageKey, final ArrayList<String> instanceNames) {
      // The key is prefixed before lookup. For example, "instanceRestartFailed" becomes
      // "LicenseDataLog.message.instanceRestartFailed", and the names ["a", "b"] become "a,b".
      CFLogs.LICENSINGDATA_LOG.debug(
            RB.getString(this, "LicenseDataLog.message." + messageKey,
                  String.join(",", instanceNames)));
   }
}
