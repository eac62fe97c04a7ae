/*
 * A ProxySelector, shared through INSTANCE, that returns a single NO_PROXY entry for any non-null
 * URI so connections go direct, and does nothing when a connection fails.
 */
package app.proxy;

import app.inspect.PageFetcher;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
   public static final NoProxySelector INSTANCE = new NoProxySelector();

   @Override
   public List select(URI uri) {
      if(uri != null) {
         return PageFetcher.listOf(Proxy.NO_PROXY);
      } else {
         // A null URI is rejected with IllegalArgumentException, as the ProxySelector contract
         // requires.
         throw new IllegalArgumentException("uri must not be null");
      }
   }

   @Override
   public void connectFailed(URI uri, SocketAddress address, IOException e) {
   }
}
