/*
 * Checks a relay server address typed by the user and turns it into a full relay endpoint URL, or
 * returns a kotlin.Result.Failure with a French message for the user. The private IPv4 test
 * supports the one case where plain http is allowed. Separately, sha256Hex gives the lowercase hex
 * SHA-256 of a string's UTF-8 bytes.
 */
package app.common;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import kotlin.Result;
import textutil.NumberParser;
import textutil.StringUtils;

/**
 * Normalise les URL du serveur relais et calcule les empreintes SHA-256 des clés.
 */
public abstract class RelayUrls {

  private static final String RELAY_PATH = "/api/v1/relay";
  private static final String DEFAULT_SERVER_URL = "https://api.exemplia.example/api/v1/relay";

  /**
   * Retire les espaces et les slashs finaux, puis :
   * - si aucune URL n'est saisie, renvoie le relais par défaut ;
   * - n'accepte {@code http://} que pour localhost, l'émulateur ou une IPv4 de réseau privé ;
   * - refuse tout autre protocole que {@code http} et {@code https} ;
   * - ajoute le chemin {@code /api/v1/relay} si absent.
   *
   * <p>Renvoie l'URL normalisée, ou un {@code Result.Failure} avec un message utilisateur.
   */
  public static Serializable normalizeServerUrl(String rawUrl) {
    String trimmed = StringUtils.trimEnd(StringUtils.trim(rawUrl).toString(), '/');
    if (StringUtils.isBlank(trimmed)) return DEFAULT_SERVER_URL;
    URI uri;
    try {
      // java.net.URI rejects malformed syntax such as embedded spaces, and any throwable here
      // becomes a null uri, which is reported as an invalid URL just below.
      uri = new URI(trimmed);
    } catch (Throwable e) {
      uri = null;
    }
    if (uri == null) return new Result.Failure(new IllegalArgumentException("URL serveur invalide."));
    String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
    String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.ROOT);
    // An address typed without a scheme, such as api.example.org/relay, parses with no host, so it
    // fails here and never reaches the scheme switch.
    if (StringUtils.isBlank(host)) return new Result.Failure(new IllegalArgumentException("Nom d'hôte manquant dans l'URL serveur."));

    // http passes only for local or private hosts and then goes on to the path step like https. A
    // missing scheme becomes the empty string and falls to default, so //host gives the message
    // with empty parentheses.
    switch (scheme) {
      case "http" -> {
        boolean localHost =
            host.equals("localhost")
                || host.equals("127.0.0.1")
                || host.equals("10.0.2.2")
                || isLocalNetworkIpv4(host);
        if (!localHost)
          return new Result.Failure(
              new IllegalArgumentException(
                  "Sécurité Exemplia : HTTPS est obligatoire sur Internet (ex: https://"
                      + host
                      + RELAY_PATH
                      + ")."));
      }
      case "https" -> {}
      default -> {
        return new Result.Failure(
            new IllegalArgumentException("Protocole non supporté (" + scheme + "). Utilisez https://."));
      }
    }

    return trimmed.endsWith(RELAY_PATH) ? trimmed : trimmed + RELAY_PATH;
  }

  /** IPv4 dans plages privées RFC1918 ({@code 10.*}, {@code 192.168.*}, {@code 172.16–31.*}). */
  private static boolean isLocalNetworkIpv4(String host) {
    List<String> parts = StringUtils.split(host, new char[] {'.'});
    // Names such as relay.local split into fewer than four parts and are rejected.
    if (parts.size() != 4) return false;
    List<Integer> octets = new ArrayList<>(parts.size());
    for (String part : parts) {
      Integer n = NumberParser.toIntOrNull(part);
      if (n == null) return false;
      octets.add(n);
    }
    for (int octet : octets) {
      if (octet < 0 || octet > 255) return false;
    }
    if (octets.get(0) == 10) return true;
    if (octets.get(0) == 192 && octets.get(1) == 168) return true;
    return octets.get(0) == 172 && 16 <= octets.get(1) && octets.get(1) <= 31;
  }

  /** SHA-256 UTF-8 → hex minuscules (64 car.). */
  public static String sha256Hex(String input) throws IOException, NoSuchAlgorithmException {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
    StringBuilder builder = new StringBuilder();
    for (byte b : digest) {
      // %02x prints a negative byte as its unsigned value, so -1 becomes ff and each byte takes
      // exactly two digits.
      builder.append(String.format("%02x", b));
    }
    return builder.toString();
  }
}
