package main;

import ui.Stage;

/** Hears what a stage or a dialog does. */
public interface InputListener {
	void onDialogAction(Stage source);

	void onDialogOpen(Stage source);

	void onDialogClose(Stage source);

	void onStageExit(Stage source);
}
