// Stand-in for xUtils3's org.xutils.x entry point (view injection only).
package org.xutils;

import android.app.Activity;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public final class x {
    private static final ViewInjector INJECTOR = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return INJECTOR;
    }

    public static final class ViewInjector {
        private ViewInjector() {
        }

        public void inject(Activity activity) {
            for (Class<?> c = activity.getClass(); !isFramework(c); c = c.getSuperclass()) {
                ContentView cv = c.getAnnotation(ContentView.class);
                if (cv != null) {
                    activity.setContentView(cv.value());
                    break;
                }
            }
            inject(activity, activity.getWindow().getDecorView());
        }

        // Fields and click handlers of holder, looked up under root (fragments, view holders)
        public void inject(Object holder, View root) {
            Set<Integer> bound = new HashSet<>();
            for (Class<?> c = holder.getClass(); !isFramework(c); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    ViewInject vi = f.getAnnotation(ViewInject.class);
                    View v = vi == null ? null : root.findViewById(vi.value());
                    if (v == null) continue;
                    f.setAccessible(true);
                    try {
                        f.set(holder, v);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
                for (Method m : c.getDeclaredMethods()) {
                    Event ev = m.getAnnotation(Event.class);
                    if (ev == null) continue;
                    m.setAccessible(true);
                    // Only click listeners are bound, while xUtils3's @Event also has a type
                    // element that picks other listener interfaces, which this stub's annotation
                    // lacks.
                    for (int id : ev.value()) {
                        View v = root.findViewById(id);
                        // the most derived handler wins; ids missing from the layout are skipped
                        if (v != null && bound.add(id)) v.setOnClickListener(view -> call(m, holder, view));
                    }
                }
            }
        }

        private static void call(Method m, Object holder, View view) {
            try {
                m.invoke(holder, m.getParameterTypes().length == 0 ? new Object[0] : new Object[]{view});
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        private static boolean isFramework(Class<?> c) {
            String n = c == null ? "java." : c.getName();
            return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.");
        }
    }
}
