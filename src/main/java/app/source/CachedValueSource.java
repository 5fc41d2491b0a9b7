/*
 * Contract for a resettable source with a string key and a subscription to that key.
 */
package app.source;

import subscription.Subscription;

public interface CachedValueSource {

  void reset();

  String getKey();

  Subscription<String> observeKey();
}
