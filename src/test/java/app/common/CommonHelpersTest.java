/*
 * Plain JUnit checks of the app.common helpers, with no Robolectric. They cover relay URL
 * normalisation and hashing, ordered sets and their builder, the bounded executor, a one-entry
 * immutable map including its serialization, and the family of nested field setters that must all
 * refuse. The tests share no state and can run in any order.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import org.junit.Test;

public class CommonHelpersTest {
    /**
     * Kotlin's Result is returned here as a plain Object: a success is the string itself, which
     * the assertions compare directly, and a failure is a Result.Failure holding the exception.
     */
    private static String failure(String raw) {
        return ((Result.Failure) RelayUrls.normalizeServerUrl(raw)).exception.getMessage();
    }

    @Test
    public void relayUrlsAreNormalisedOrRefused() throws Exception {
        // Blank input falls back to the default relay URL.
        assertEquals("https://api.exemplia.example/api/v1/relay", RelayUrls.normalizeServerUrl("  "));
        // Surrounding spaces and the trailing slash are dropped and the relay path is appended; a
        // URL that already ends with that path is kept as it is.
        assertEquals("https://relay.example.org/api/v1/relay", RelayUrls.normalizeServerUrl(" https://relay.example.org/ "));
        assertEquals("https://relay.example.org/api/v1/relay", RelayUrls.normalizeServerUrl("https://relay.example.org/api/v1/relay"));
        // Plain http is accepted only for private-range hosts, with or without a port. In the 172
        // block, second octet 31 passes, while 32 and public hosts get the HTTPS message.
        assertEquals("http://192.168.1.20:8080/api/v1/relay", RelayUrls.normalizeServerUrl("http://192.168.1.20:8080"));
        assertEquals("http://10.0.2.2/api/v1/relay", RelayUrls.normalizeServerUrl("http://10.0.2.2"));
        assertEquals("http://172.31.0.1/api/v1/relay", RelayUrls.normalizeServerUrl("http://172.31.0.1"));
        assertTrue(failure("http://203.0.113.5").contains("HTTPS est obligatoire"));
        assertTrue(failure("http://172.32.0.1").contains("HTTPS est obligatoire"));
        // The refusal names the scheme; a scheme-relative URL yields empty parentheses.
        assertEquals("Protocole non supporté (ftp). Utilisez https://.", failure("ftp://relay.example.org"));
        assertEquals("Protocole non supporté (). Utilisez https://.", failure("//relay.example.org"));
        assertEquals("URL serveur invalide.", failure("https://relay example.org"));
        // Text with no scheme is read as having no host.
        assertEquals("Nom d'hôte manquant dans l'URL serveur.", failure("relay.example.org/relay"));
        // Expected value is the well-known SHA-256 digest of "abc" in lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", RelayUrls.sha256Hex("abc"));
    }

    @Test
    public void setsKeepOrderAndEmptyBuildersCollapse() {
        // Duplicates are dropped and first-seen order is kept.
        assertEquals(List.of("a", "b"), List.copyOf(SetUtils.setOf("a", "b", "a")));
        assertEquals(Set.of("x"), SetUtils.setOf("x"));
        assertTrue(SetUtils.setOf().isEmpty());

        // An empty builder collapses to the shared EMPTY instance, while a filled one yields a
        // read-only set.
        assertSame(SetBuilder.EMPTY, SetUtils.build(new SetBuilder(new SetBuilderStore())));
        SetBuilder builder = new SetBuilder(new SetBuilderStore());
        builder.add("x");
        SetBuilder built = SetUtils.build(builder);
        assertEquals(Set.of("x"), built);
        assertThrows(UnsupportedOperationException.class, () -> built.add("y"));
    }

    @Test
    public void theBoundedPoolRunsItsTasks() throws Exception {
        // The timeout keeps a stuck pool from hanging the test; shutdown releases its threads.
        ExecutorService pool = ExecutorFactory.createBoundedExecutor(false);
        assertEquals("done", pool.submit(() -> "done").get(5, TimeUnit.SECONDS));
        pool.shutdown();
    }

    @Test
    public void theOneEntryMapMatchesMapOfAndRefusesChanges() throws Exception {
        // The array holds the key followed by its value.
        SingletonImmutableMap map = new SingletonImmutableMap(new Object[]{"k", "v"});
        assertEquals(Map.of("k", "v"), map);
        assertEquals(map, Map.of("k", "v"));
        assertEquals(Map.of("k", "v").hashCode(), map.hashCode());
        assertFalse(map.equals(Map.of("k", "w")));
        assertEquals("{k=v}", map.toString());
        assertEquals("v", map.get("k"));
        assertEquals("d", map.getOrDefault("other", "d"));
        // A null key is reported as absent rather than throwing.
        assertTrue(map.containsKey("k") && !map.containsKey(null) && map.containsValue("v"));
        assertTrue(map.keySet().contains("k") && !map.keySet().contains("v") && map.keySet().size() == 1);
        assertEquals(List.of("k"), List.copyOf(map.keySet()));
        assertEquals(List.of("v"), List.copyOf(map.values()));
        assertEquals(Map.of("k", "v").entrySet(), map.entrySet());
        assertThrows(UnsupportedOperationException.class, () -> map.put("a", "b"));
        assertThrows(UnsupportedOperationException.class, () -> map.remove("k"));
        assertThrows(UnsupportedOperationException.class, () -> map.keySet().remove("k"));
        assertThrows(UnsupportedOperationException.class, () -> map.values().add("w"));
        assertThrows(UnsupportedOperationException.class, () -> map.entrySet().clear());

        // Round-trips the map through Java serialization and expects the same contents, text form
        // and hash afterwards.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(map);
        }
        Map copy = (Map) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("v", copy.get("k"));
        assertEquals("{k=v}", copy.toString());
        assertEquals(map.hashCode(), copy.hashCode());
    }

    @Test
    public void everyNestedSetterLoadsAndRefuses() {
        FieldSetter[] setters = {NestedFieldSetterDepth1.INSTANCE, NestedFieldSetterDepth2.INSTANCE, NestedFieldSetterDepth2Beta.INSTANCE,
                NestedFieldSetterDepth3.INSTANCE, NestedFieldSetterDepth3Alt.INSTANCE, NestedFieldSetterDepth3Beta.INSTANCE,
                NestedFieldSetterDepth4.INSTANCE, NestedFieldSetterDepth4Alt.INSTANCE, NestedFieldSetterDepth9.INSTANCE};
        for (FieldSetter setter : setters) {
            // Every setter must throw with exactly the message SetterErrors.refusal builds for the
            // same field name.
            RuntimeException refused = assertThrows(RuntimeException.class, () -> setter.set("target", 1));
            assertEquals(SetterErrors.refusal("target").getMessage(), refused.getMessage());
        }
    }
}
