// Stand-in for the host IDE: loads the plug-in as the IDE would, then does what a user does in it, one command
// from the arguments and more from standard input, and prints what the IDE would show. The Compose preview
// pipeline (build and render process) is a renderer: its stand-in only sets the progress state it is given.
package fleet.host

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.Density
import fleet.api.FileAddress
import fleet.api.ProjectRootId
import fleet.compose.foundation.FocusDataContext
import com.jetbrains.rhizomedb.exists
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorTabRelationEntity
import fleet.mercury.frontend.android.VectorDrawableSplitViewEntity
import fleet.mercury.frontend.android.VectorDrawableSplitViewLocation
import fleet.mercury.protocol.VectorDrawablePreviewResult
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.ViewBuilder
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.settings.FrontendSettings
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.mercury.common.compose.ComposePreviewRenderingEntity
import fleet.mercury.common.compose.preview.composePreviewBuildOutputs
import fleet.mercury.frontend.MercuryFrontendPlugin
import fleet.mercury.protocol.compose.PreviewProgressState
import fleet.mercury.protocol.android.AndroidSdkManagementApi
import fleet.rpc.RemoteApis
import fleet.workspace.AndroidSdkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import noria.NoriaContext
import org.jetbrains.skia.EncodedImageFormat
import java.io.File

fun showPreviewProgress(state: PreviewProgressState) = change {
  val entity = ComposePreviewRenderingEntity.singleOrNull() ?: new(ComposePreviewRenderingEntity) {}
  set(entity, ComposePreviewRenderingEntity.ProgressStateAttr, state)
}

private val lenientJson = Json { isLenient = true }

fun main(args: Array<String>) = runBlocking {
  val host = Host(this)
  var line: String? = args.joinToString(" ")
  while (line != null) {
    host.run(line)
    line = readLine()
  }
}

class Host(parent: CoroutineScope, sdkFolder: File = File(System.getenv("ANDROID_HOME") ?: "android-sdk")) {
  val plugin = ContributionScope(PluginScope(parent.coroutineContext + SupervisorJob()))
  val sdk = AndroidSdkManager(sdkFolder)
  var scene: ImageComposeScene? = null
  private var click: suspend (String) -> Unit = { println("Nothing to click") }

  init {
    RemoteApis.implementations[AndroidSdkManagementApi::class] = sdk
    with(MercuryFrontendPlugin()) { plugin.load() }
    println("Loaded: settings ${FrontendSettings.keys.values.map { "${it.key}=${it.defaultValue} ${it.locations}" }}, entity types " +
            "${plugin.entityTypeProviders.flatMap { it.entityTypes }.map { it::class.qualifiedName }}, file views ${plugin.fileViews.keys}, views ${plugin.composeViews.keys}")
  }

  /** Waits until what the plug-in launched has finished. */
  suspend fun idle() {
    while (true) plugin.contributorScope.coroutineContext.job.children.toList().ifEmpty { return }.joinAll()
  }

  suspend fun run(line: String) {
    val argument = line.substringAfter(" ", "")
    when (line.substringBefore(" ")) {
      "set" -> argument.split("=", limit = 2).let { (key, value) -> FrontendSettings.set(key, value) }
      "open" -> open(FileAddress(File(argument).absolutePath))
      "sdk" -> openProjectRoot(ProjectRootId(File(argument).absolutePath))
      "compose-preview" -> {
        if (argument.isNotEmpty()) {
          val json = argument.replace(Regex("""("?type"?\s*:\s*"?)"""), "$1fleet.mercury.protocol.compose.")
          showPreviewProgress(lenientJson.decodeFromString(PreviewProgressState.serializer(), json))
        }
        draw("composePreview")
        println("The panel asks for ${ComposePreviewRenderingEntity.singleOrNull()?.imageDimensions}")
      }
      "compose-output" -> draw("composePreviewBuildOutput")
      "click" -> click(argument)
      else -> println("Unknown command: $line")
    }
  }

  private suspend fun open(address: FileAddress) {
    val (view, renderer) = plugin.fileViews.values.firstOrNull { it.accepts(address) }?.build(address) ?: return println("No view opens $address")
    fun show(isPreviewTab: Boolean) = println(NoriaContext().apply {
      view.header.render(this, null, isPreviewTab, true)
      renderer.render(this, RenderOptions(isPreviewTab))
      view.statusBar.render(this)
    }.node)
    println("Header: ${view.header.displayName}. Before the preview is stored:")
    show(isPreviewTab = false)
    idle()
    println("In a tab, then in a preview tab:")
    show(isPreviewTab = false)
    show(isPreviewTab = true)
    (VectorDrawableSplitViewEntity.all().last().preview as? VectorDrawablePreviewResult.Preview)?.let {
      val png = File(System.getProperty("java.io.tmpdir"), File(address.path).nameWithoutExtension + ".png").apply { writeBytes(it.png) }
      println("Preview image written to $png")
    }
    val layout = EditorLayoutEntity.all().last()
    println("Editor layout settings: ${layout.editorSettings}; its tab belongs to ${EditorTabRelationEntity.all().last().owner}")
    @Suppress("UNCHECKED_CAST") val here = (view as ViewBuilder<VectorDrawableSplitViewLocation>).currentLocation()!!
    val elsewhere = here.copy(address = FileAddress(address.path + ".other"))
    println("Action context: ${FocusDataContext().apply(view.actionContextBuilder).data}")
    println("Current location: $here, persistent: ${view.persistentLocation()}\nNavigating to $elsewhere resolves to ${view.navigation?.resolve?.invoke(elsewhere) ?: "nothing"}")
    println("Can be closed automatically: ${view.closingPolicy.canClose()}")
    view.closingPolicy.close()
    println("Closed: the editor view ${if (layout.view.exists()) "is still open" else "is gone"}")
  }

  private suspend fun openProjectRoot(root: ProjectRootId) {
    println("Opened project root ${root.path}")
    plugin.projectRootHandlers.forEach { it(root) }
    printNotifications()
    click = { label ->
      NotificationEntity.all().firstOrNull { it.primaryAction?.label == label }?.let { it.primaryAction!!.onClick(it) }
      idle()
      printNotifications()
    }
  }

  private fun printNotifications() {
    NotificationEntity.all().forEach {
      println("Notification [${it.icon}, sticky=${it.isSticky}] ${it.title}\n${it.description}\n[${it.primaryAction?.label ?: "no button"}]")
    }
    println("SDK platforms: ${sdk.installedPlatforms()}")
  }

  private suspend fun draw(viewId: String) {
    val content = plugin.composeViews.getValue(viewId)
    val scene = ImageComposeScene(801, 600, Density(2f)) { NoriaContext().content() }.also { scene = it }
    fun render() {
      var image = scene.render()
      while (scene.hasInvalidations()) image = scene.render()
      val file = File(System.getProperty("java.io.tmpdir"), "$viewId.png").apply { writeBytes(image.encodeToData(EncodedImageFormat.PNG)!!.bytes) }
      println("Drew $viewId to $file; it shows: ${scene.shown().joinToString { it.first }}")
    }
    render()
    click = { text ->
      val target = scene.shown().firstOrNull { it.first == text }?.second
      listOf(PointerEventType.Press, PointerEventType.Release).forEach { scene.sendPointerEvent(it, target?.center ?: return@forEach) }
      composePreviewBuildOutputs()?.finished?.join()
      render()
    }
  }
}

/** The texts and tags that a scene shows, with where they are. */
fun ImageComposeScene.shown(): List<Pair<String, Rect>> = semanticsOwners.flatMap { owner ->
  fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
  owner.unmergedRootSemanticsNode.all().flatMap { node ->
    val texts = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.TestTag))
    texts.map { it to node.boundsInRoot }
  }
}
