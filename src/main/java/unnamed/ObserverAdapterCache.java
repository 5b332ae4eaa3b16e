/*
 * Turns any observer object into a GenericLifecycleObserver. Full observers are wrapped, generic
 * observers are returned as they are, and any other class is classified once and cached.
 * computeVersion returns 2 when event-adapter constructors exist for the class: found by naming
 * convention, or merged from a superclass and interfaces that are ObserverMarker types. Otherwise
 * it returns 1, and the reflective observer is used. create relies on adapterConstructors holding
 * an entry for every class cached as 2.
 */
package unnamed;

import android.arch.lifecycle.CompositeGeneratedAdaptersObserver;
import android.arch.lifecycle.FullLifecycleObserver;
import android.arch.lifecycle.FullLifecycleObserverAdapter;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.ReflectiveGenericLifecycleObserver;
import android.arch.lifecycle.SingleGeneratedAdapterObserver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ObserverAdapterCache {
    /**
     * Per-class result of computeVersion: 1 selects the reflective observer, and 2 means the
     * class's adapter constructors are in adapterConstructors.
     */
    private static Map<Class, Integer> versionCache = new HashMap<>();
    /**
     * Adapter constructors for each class classified as 2; a list longer than one comes from
     * merging the lists of its superclass and interfaces.
     */
    private static Map<Class, List<Constructor<? extends EventAdapter>>> adapterConstructors =
            new HashMap<>();

    @NonNull
    static GenericLifecycleObserver create(Object object) {
        if (object instanceof FullLifecycleObserver) {
            return new FullLifecycleObserverAdapter((FullLifecycleObserver) object);
        }

        if (object instanceof GenericLifecycleObserver) {
            return (GenericLifecycleObserver) object;
        }

        final Class<?> klass = object.getClass();
        int type = getCachedVersion(klass);
        if (type == 2) {
            List<Constructor<? extends EventAdapter>> ctors = adapterConstructors.get(klass);
            // A single adapter gets the single-adapter wrapper; with several, each is built on the
            // same observer and combined into one composite observer.
            if (ctors.size() == 1) {
                final EventAdapter adapter = newAdapter(ctors.get(0), object);
                return new SingleGeneratedAdapterObserver(adapter);
            }

            EventAdapter[] eventAdapters = new EventAdapter[ctors.size()];
            for (int i = 0; i < ctors.size(); i++) {
                eventAdapters[i] = newAdapter(ctors.get(i), object);
            }
            return new CompositeGeneratedAdaptersObserver(eventAdapters);
        }
        // Type 1 falls back to a reflective observer over the object's class.
        return new ReflectiveGenericLifecycleObserver(object);
    }

    /**
     * Every reflective construction failure is rethrown unchecked, so a broken adapter makes
     * create fail instead of falling back to reflection.
     */
    private static EventAdapter newAdapter(Constructor<? extends EventAdapter> constructor,
                                           Object observer) {
        try {
            return constructor.newInstance(observer);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the adapter name from the class name relative to its package, with dots replaced by
     * underscores and "_LifecycleAdapter" appended. For example, nested class a.b.Outer.Inner
     * gives a.b.Outer_Inner_LifecycleAdapter. A missing adapter class returns null, but an adapter
     * that lacks a constructor taking klass throws.
     */
    @Nullable
    private static Constructor<? extends EventAdapter> findAdapterConstructor(Class<?> klass) {
        try {
            Package aPackage = klass.getPackage();
            String name = klass.getCanonicalName();
            final String fullPackage = aPackage != null ? aPackage.getName() : "";
            String adapterName = getAdapterName(
                    fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1));
            if (!fullPackage.isEmpty()) {
                adapterName = fullPackage + "." + adapterName;
            }
            @SuppressWarnings("unchecked") final Class<? extends EventAdapter> aClass =
                    (Class<? extends EventAdapter>) Class.forName(adapterName);
            Constructor<? extends EventAdapter> constructor;
            constructor = aClass.getDeclaredConstructor(klass);
            // The constructor is made accessible so that non-public adapter classes can still be
            // instantiated.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }
            return constructor;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Memoizes computeVersion; recursion through superclasses and interfaces also caches the
     * result for each of them.
     */
    private static int getCachedVersion(Class<?> klass) {
        if (versionCache.containsKey(klass)) {
            return versionCache.get(klass);
        }
        int version = computeVersion(klass);
        versionCache.put(klass, version);

        return version;
    }

    private static int computeVersion(Class<?> klass) {
        // Classes without a canonical name, such as anonymous or local classes, cannot be matched
        // by name, so they are classified as 1.
        if (klass.getCanonicalName() == null) {
            return 1;
        }

        Constructor<? extends EventAdapter> constructor = findAdapterConstructor(klass);
        if (constructor != null) {
            adapterConstructors.put(klass, Collections.<Constructor<? extends EventAdapter>>
                    singletonList(constructor));
            return 2;
        }

        // If ObserverMethodsCache reports lifecycle methods on this class itself, the class is
        // classified as 1 even when its ancestors have adapters.
        if (ObserverMethodsCache.instance.hasLifecycleMethods(klass)) {
            return 1;
        }

        Class<?> superclass = klass.getSuperclass();
        List<Constructor<? extends EventAdapter>> ctors = null;
        // A superclass that is an ObserverMarker type but classified as 1 makes this class 1 as
        // well; otherwise its adapter list is copied in. Interfaces below follow the same rule.
        if (hasLifecycleInterface(superclass)) {
            if (getCachedVersion(superclass) == 1) {
                return 1;
            }
            ctors = new ArrayList<>(adapterConstructors.get(superclass));
        }

        for (Class<?> intrfc : klass.getInterfaces()) {
            if (!hasLifecycleInterface(intrfc)) {
                continue;
            }
            if (getCachedVersion(intrfc) == 1) {
                return 1;
            }
            if (ctors == null) {
                ctors = new ArrayList<>();
            }
            ctors.addAll(adapterConstructors.get(intrfc));
        }
        // The class becomes 2 only when some marker ancestor contributed adapters. For example, a
        // superclass with one adapter plus an interface with one gives a list of two and a
        // composite observer.
        if (ctors != null) {
            adapterConstructors.put(klass, ctors);
            return 2;
        }

        return 1;
    }

    private static boolean hasLifecycleInterface(Class<?> klass) {
        return klass != null && ObserverMarker.class.isAssignableFrom(klass);
    }

    /**
     * Create a name for an adapter class.
     */
    public static String getAdapterName(String className) {
        return className.replace(".", "_") + "_LifecycleAdapter";
    }
}
