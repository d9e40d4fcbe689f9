package c

import androidx.activity.result.contract.ActivityResultContract

/**
 * The short name the app's build gives AndroidX's activity-result contract: turns an input into
 * the Intent that starts another screen, and that screen's result into an output. The Health
 * Connect permission contracts (o0.a_2, n0.a_2) are of this kind.
 */
abstract class a_2<I, O> : ActivityResultContract<I, O>()
