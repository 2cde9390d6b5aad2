package jb;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

/**
 * Static entry points to JobKt.cancel; in b, bit 1 of mask leaves the cause out.
 */
public final class d1_2 {
   public static final void a(CoroutineContext context, CancellationException cause) {
      kotlinx.coroutines.JobKt.cancel(context, cause);
   }

   public static void b(CoroutineContext context, CancellationException cause, int mask, Object marker) {
      kotlinx.coroutines.JobKt.cancel(context, (mask & 1) != 0 ? null : cause);
   }
}
