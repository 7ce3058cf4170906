/*
 * Builds a description of an object as SimpleName{name=value, ...}: add stores one name=value
 * entry per call and returns the helper for chaining, and toString joins the entries in insertion
 * order.
 */
package com.google.android.gms.common.internal;

import java.util.ArrayList;
import java.util.List;

public final class Objects$ToStringHelper
{
    private final Object zzkia;
    private final List zzkhz;
    
    Objects$ToStringHelper(final Object o) {
        this.zzkia = Preconditions.checkNotNull(o);
        this.zzkhz = new ArrayList();
    }
    
    public final Objects$ToStringHelper add(final String str, final Object obj) {
        final String name = (String)Preconditions.checkNotNull(str);
        final String value = String.valueOf(obj);
        // A null obj is stored as "null" by String.valueOf; add("id", 7) stores "id=7".
        this.zzkhz.add(new StringBuilder(String.valueOf(name).length() + 1 + value.length()).append(name).append("=").append(value).toString());
        return this;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder(100);
        sb.append(this.zzkia.getClass().getSimpleName());
        sb.append('{');
        for (int size = this.zzkhz.size(), i = 0; i < size; ++i) {
            sb.append((String)this.zzkhz.get(i));
            // The separator goes only between entries, so entries a=1 and b=2 give Foo{a=1, b=2}
            // and no entries give Foo{}.
            if (i < size - 1) {
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
