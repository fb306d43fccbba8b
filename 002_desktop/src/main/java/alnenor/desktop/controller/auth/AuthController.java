/*
 * Drives the licensing screens. Trial creation and licence update run a task on a new thread and
 * get their results through a TaskCallback. Activation and data recovery first check, on the
 * calling thread, that the trimmed serial number is exactly 25 characters, throwing
 * InputValidationException if not. They then contact the server on a new thread behind a progress
 * dialog. A successful activation starts the application threads and the alert check behind a
 * splash. A successful recovery marks the app as in recovery and replaces the auth frame with a
 * recovery frame.
 */
package alnenor.desktop.controller.auth;

import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import alnenor.desktop.controller.common.InputValidationException;
import alnenor.desktop.controller.common.TaskCallback;
import alnenor.desktop.loader.Main;
import alnenor.desktop.persistence.AlnenorPersistenceManager;
import alnenor.desktop.sync.SyncDataSet;
import alnenor.desktop.sync.authentication.AuthManager;
import alnenor.desktop.view.auth.AlnenorAuthFrame;
import alnenor.desktop.view.popup.GenericProcessingDialog;
import alnenor.desktop.view.splash.SplashWindow;
import alnenor.desktop.view.top.ActivationFrame;
import alnenor.desktop.view.top.RecoveryFrame;
import alnenor.desktop.view.top.AlnenorFrame;
import alnenor.desktop.view.util.UIPainter;

public class AuthController
{
    public static void createTrialLicence(final JLabel messageLabel, final TrialValidator validator, final AlnenorAuthFrame frame)
	    throws InputValidationException
    {
	// The error callback shows the exception message that CreateTrialTask stores under the
	// "exception" key. Success switches the frame to its ref panel.
	TaskCallback callee = new TaskCallback(null) {

	    @Override
	    public void callbackForError(Map<String, Object> paras)
	    {
		Exception ex = (Exception) paras.get("exception");

		messageLabel.setText(ex.getMessage());
	    }

	    @Override
	    public void callback(Map<String, Object> paras)
	    {
		frame.showRefPanel();
	    }
	};

	Thread thread = new Thread(new CreateTrialTask(validator, callee));
	thread.start();
    }

    public static void updateLicence(final TrialValidator validator) throws InputValidationException
    {
	// Only the error path is overridden here; errors are reported against the main frame.
	TaskCallback callee = new TaskCallback(null) {

	    @Override
	    public void callbackForError(Map<String, Object> paras)
	    {
		Exception ex = (Exception) paras.get("exception");

		Main.handleAppError(AlnenorFrame.getInstance(), ex);
	    }
	};

	Thread thread = new Thread(new UpdateAuthTask(validator, callee));
	thread.start();
    }

    public static void activate(String serailNo, final JLabel messageLabel) throws InputValidationException
    {
	final String serail = serailNo.trim();

	if (serail.length() != 25)
	{
	    throw new InputValidationException("Enter a valid serial number");
	}

	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(ActivationFrame.getInstance(), "Connecting to server ...");
		// The server response is shown unchanged, and only the exact string ok continues to
		// start-up. On an init error, handleInitError runs and the finally block still disposes
		// the splash and closes the activation frame.
		String response = AuthManager.getInstance().activate(serail);

		messageLabel.setText(response);
		GenericProcessingDialog.hideProgress();

		if ("ok".equals(response))
		{
		    ActivationFrame.getInstance().setVisible(false);
		    SplashWindow.splash(UIPainter.SPLASH_LOADING.getImage());
		    try
		    {
			Main.initThreads();
			Main.checkAlerts();
		    } catch (Exception ex)
		    {
			Main.handleInitError(ex);
			return;
		    } finally
		    {
			SplashWindow.disposeSplash();
			ActivationFrame.getInstance().closeFrame();
		    }
		}
	    }
	}).start();
    }

    public static void recoverData(String serailNo, final JLabel messageLabel) throws InputValidationException
    {
	final String serail = serailNo.trim();
	if (serail.length() != 25)
	{
	    throw new InputValidationException("Enter a valid serial number");
	}

	(new Thread() {

	    @Override
	    public void run()
	    {
		GenericProcessingDialog.showProgress(AlnenorAuthFrame.getInstance(), "Connecting to server ...");

		try
		{
		    // If initialising the data set or storing InRecovery (1, with the serial) fails, the
		    // message is shown and the thread returns, so the auth frame stays open.
		    AlnenorPersistenceManager.getInstance().initDataSet(SyncDataSet.getDataSet());
		    AlnenorPersistenceManager.getInstance().setAppStatus("InRecovery", (byte) 1, serail);
		} catch (Exception ex)
		{
		    messageLabel.setText(ex.getMessage());
		    return;
		} finally
		{
		    GenericProcessingDialog.hideProgress();
		}

		AlnenorAuthFrame.getInstance().setVisible(false);
		// The recovery frame is built on the Swing event thread and is queued before the auth
		// frame is closed.
		SwingUtilities.invokeLater(new Runnable() {
		    
		    @Override
		    public void run()
		    {
			RecoveryFrame frame = new RecoveryFrame(serail);
			frame.showFrame();
		    }
		});		
		AlnenorAuthFrame.getInstance().closeFrame();
	    }
	}).start();
    }
}
