package app.presentation

import org.json.JSONObject

/**
 * Javascript that should be evaluated to initialize the controller.
 *
 * @param controller The controller to create the JSON object from.
 */
internal class ControllerInitScript(private val controller: PresentationController) {

    /**
     * Evaluate the init script with the user id
     */
    suspend operator fun invoke() {
        // initialize the PresentationController object
        val createSdkObject =
            "const HYPRPresentationController = new PresentationController(${
                JSONObject()
                    .put("userId", controller.userId)
            });"

        // The declaration uses const, so evaluating this twice in the same JS context fails with a
        // redeclaration error; it must run once, before any HYPRPresentationController call.
        controller.jsEngine.evaluate(createSdkObject)
    }
}
