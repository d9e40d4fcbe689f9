/*
 * Plugs Conscrypt into TLS setup when it can be loaded; create returns an instance or null. The
 * SSL context is built on the OpenSSL provider. Conscrypt sockets get engine mode, session
 * tickets, SNI and ALPN set directly, while sockets from other providers fall through to the
 * superclass.
 */
package tls;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;

import org.conscrypt.Conscrypt;
import org.conscrypt.OpenSSLProvider;

/**
 * Platform backed by Conscrypt, used when Conscrypt is present and available.
 */
public class ConscryptPlatform extends Platform {

  private ConscryptPlatform() {
  }

  /**
   * Returns null instead of throwing when the engine-socket class is missing or Conscrypt reports
   * it cannot run, so callers need to check the result.
   */
  public static Platform create() {
    try {
      Class.forName("org.conscrypt.ConscryptEngineSocket");
      if (!Conscrypt.isAvailable()) {
        return null;
      }
      return new ConscryptPlatform();
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  private Provider createProvider() {
    return new OpenSSLProvider();
  }

  @Override public void configureSocketFactory(SSLSocketFactory socketFactory) {
    if (Conscrypt.isConscrypt(socketFactory)) {
      Conscrypt.setUseEngineSocket(socketFactory, true);
    }
  }

  @Override public void configureTlsSocket(
      SSLSocket socket, String hostname, List<Protocol> protocols) {
    if (Conscrypt.isConscrypt(socket)) {
      // Session tickets and the SNI hostname are set only when a hostname is given; the ALPN list
      // below is applied in either case.
      if (hostname != null) {
        Conscrypt.setUseSessionTickets(socket, true);
        Conscrypt.setHostname(socket, hostname);
      }
      Conscrypt.setApplicationProtocols(socket, Platform.protocolNames(protocols).toArray(new String[0]));
    } else {
      super.configureTlsSocket(socket, hostname, protocols);
    }
  }

  @Override public SSLContext createSslContext() {
    try {
      // Passing the provider explicitly makes the context come from Conscrypt rather than from the
      // default provider order.
      return SSLContext.getInstance("TLS", createProvider());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException("No TLS provider", e);
    }
  }

  @Override public String getSelectedProtocol(SSLSocket socket) {
    if (Conscrypt.isConscrypt(socket)) {
      // For Conscrypt sockets, returns the application protocol negotiated through ALPN.
      return Conscrypt.getApplicationProtocol(socket);
    } else {
      return super.getSelectedProtocol(socket);
    }
  }
}
