package com.google.firebase.v;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a user agent string from the registered name/version records.
 */
public class d_2 implements i {
    private final String a;
    private final e_2 b;

    d_2(
            Set<g> records,
            e_2 runtimeRecords) {
        // Registered records are joined once here. Runtime records are re-read on every a() call.
        this.a = d(records);
        this.b = runtimeRecords;
    }

    public static Component<i> b() {
        Component.Builder<i> builder = Component.builder(i.class);
        builder.add(Dependency.setOf(g.class));
        builder.factory(container -> new d_2(container.setOf(g.class), e_2.a()));
        return builder.build();
    }

    /**
     * Joins records as "name/version" with single spaces. For example, ("x","1"),("y","2") gives
     * "x/1 y/2", and an empty set gives "". Order follows the set's iteration.
     */
    private static String d(Set<g> records) {
        StringBuilder userAgent = new StringBuilder();
        Iterator<g> it = records.iterator();
        while (it.hasNext()) {
            g val = it.next();
            userAgent.append(val.b()).append('/').append(val.c());
            if (it.hasNext()) {
                userAgent.append(' ');
            }
        }
        return userAgent.toString();
    }

    @Override
    public String a() {
        // Avoids a trailing space when there are no runtime records.
        if (b.b().isEmpty()) {
            return this.a;
        }
        return a + " " + d(b.b());
    }
}
