/*
 * Implements a read-only Map that holds exactly one key/value pair in a two-slot array. Its key,
 * value and entry views are created on first use and cached in transient fields. Lookups compare
 * only against slot 0. Equality, hashing and printing go through the cached entry set, and clear,
 * put, putAll and remove throw UnsupportedOperationException.
 */
package app.common;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** Map non modifiable à une seule entrée, stockée dans un tableau plat {@code {clé, valeur}}. */
public final class SingletonImmutableMap implements Map, Serializable {

  public final Object[] entries;

  /**
   * @param entries tableau plat {@code {clé, valeur}}
   */
  public SingletonImmutableMap(Object[] entries) {
    this.entries = entries;
  }

  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean containsKey(Object key) {
    // This works because get never returns null for the stored key: a null value would throw
    // inside get instead.
    return get(key) != null;
  }

  @Override
  public final boolean containsValue(Object elt) {
    // The values view reads slot 1 of the shared array and is kept for later values() calls.
    SingletonImmutableList values = this.valuesCache;
    if (values == null) {
      values = new SingletonImmutableList(this.entries, 1);
      this.valuesCache = values;
    }
    return values.contains(elt);
  }

  @Override
  public final Set entrySet() {
    ImmutableEntrySet entrySet = this.entrySetCache;
    if (entrySet == null) {
      entrySet = new ImmutableEntrySet(this, entries);
      this.entrySetCache = entrySet;
    }
    return entrySet;
  }

  @Override
  public final boolean equals(Object obj) {
    boolean equal;
    if (obj == this) equal = true;
    else if (obj instanceof Map) equal = entrySet().equals(((Map<?, ?>) obj).entrySet());
    else equal = false;
    return equal;
  }

  @Override
  public final Object get(Object key) {
    Object object = null;
    // A null key never matches and returns null without touching the array.
    if (key != null) {
      Object[] array = this.entries;
      Object storedKey = array[0];
      // A null stored key or value makes getClass throw NullPointerException here, so a broken
      // entry fails on lookup instead of looking absent.
      storedKey.getClass();
      if (storedKey.equals(key)) {
        object = array[1];
        object.getClass();
      }
    } else object = null;
    return object;
  }

  @Override
  public final Object getOrDefault(Object key, Object defaultValue) {
    Object value = get(key);
    return value != null ? value : defaultValue;
  }

  @Override
  public final int hashCode() {
    int hash = 0;
    ImmutableEntrySet entrySet = this.entrySetCache;
    if (entrySet == null) {
      entrySet = new ImmutableEntrySet(this, entries);
      this.entrySetCache = entrySet;
    }
    Iterator iterator = entrySet.iterator();
    while (iterator.hasNext()) {
      Object entry = iterator.next();
      // Summing entry hashes follows the Map contract, so with one entry the map hash equals that
      // entry's hash.
      hash += entry != null ? entry.hashCode() : 0;
    }
    return hash;
  }

  @Override
  public final boolean isEmpty() {
    // The map always has one entry, so it is never empty and its size is the constant 1.
    return false;
  }

  @Override
  public final Set keySet() {
    ImmutableKeySet keySet = this.keySetCache;
    if (keySet == null) {
      keySet = new ImmutableKeySet(this, new SingletonImmutableList(entries, 0));
      this.keySetCache = keySet;
    }
    return keySet;
  }

  @Override
  public final Object put(Object key, Object value) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void putAll(Map map) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object remove(Object key) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final int size() {
    return 1;
  }

  @Override
  public final String toString() {
    // A starting capacity of 8 characters, which the builder grows past when needed.
    StringBuilder builder = new StringBuilder(8);
    builder.append('{');
    ImmutableEntrySet entrySet = this.entrySetCache;
    if (entrySet == null) {
      entrySet = new ImmutableEntrySet(this, this.entries);
      this.entrySetCache = entrySet;
    }
    boolean first = true;
    for (Object element : entrySet) {
      Map.Entry entry = (Map.Entry) element;
      if (!first) builder.append(", ");
      // The output has the form {key=value}, and first suppresses the comma before the only entry.
      builder.append(entry.getKey());
      builder.append('=');
      builder.append(entry.getValue());
      first = false;
    }
    builder.append('}');
    return builder.toString();
  }

  @Override
  public final Collection values() {
    SingletonImmutableList values = this.valuesCache;
    if (values == null) {
      values = new SingletonImmutableList(entries, 1);
      this.valuesCache = values;
    }
    return values;
  }

  /**
   * The caches are written without locking, so concurrent first calls may each build a view, and
   * only one of them stays stored.
   */
  public transient SingletonImmutableList valuesCache;

  public transient ImmutableEntrySet entrySetCache;

  public transient ImmutableKeySet keySetCache;
}
