package fleet.mercury.frontend.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noria.model.ActionContext

/** Launches an action's work in the scope that the action runs in. */
internal fun launch(context: ActionContext, block: suspend CoroutineScope.() -> Unit): Job =
  context.coroutineScope.launch(block = block)
