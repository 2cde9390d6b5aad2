package jb;

import java.util.concurrent.CancellationException;

/**
 * Static entry points that pass every argument unchanged to e1_2.
 */
public final class d1_2 {
   public static final void a(sa.g_2 context, CancellationException cause) {
      e1_2.a(context, cause);
   }

   public static void b(sa.g_2 context, CancellationException cause, int mask, Object marker) {
      e1_2.b(context, cause, mask, marker);
   }
}
