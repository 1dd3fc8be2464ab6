package com.galrator.tts.engineclient;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test support: answers the client's dialogs as a user does, from a background thread.
 */
public class Gui
{
	/**
	 * Unlike Runnable, a script may throw; the failure is kept for check.
	 */
	public interface Script
	{
		void run() throws Exception;
	}

	/** Runs the script in the background; its failure is kept for {@link #check} */
	public static void answer(Script script)
	{
		Thread thread = new Thread(() -> {
			try
			{
				script.run();
			}
			catch (Throwable e)
			{
				// Only the last failure is kept, and it stays set for later checks.
				failure = e;
			}
		});
		// Daemon, so a script stuck waiting for a dialog does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	private static volatile Throwable failure;

	public static void check() throws Throwable
	{
		if (failure != null)
		{
			throw failure;
		}
	}

	/** Waits up to 20 s for a showing dialog with the title, then a little more */
	public static JDialog dialog(String title) throws InterruptedException
	{
		// 400 tries of 50 ms give the 20 s.
		for (int i = 0; i < 400; i++)
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle()))
				{
					// a modal dialog hidden before its event loop starts would block its caller for good
					Thread.sleep(300);
					return (JDialog) window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Waits until the dialog is no longer showing */
	public static void gone(JDialog dialog) throws InterruptedException
	{
		// Returns after 20 s without failing, even if the dialog is still showing.
		for (int i = 0; i < 400 && dialog.isShowing(); i++)
		{
			Thread.sleep(50);
		}
	}

	/**
	 * Depth first in component order; the field indices rely on this order.
	 */
	private static <T extends Component> List<T> all(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
			{
				found.add(type.cast(component));
			}
			if (component instanceof Container)
			{
				found.addAll(all((Container) component, type));
			}
		}
		return found;
	}

	/** The dialog's text fields: address, then port */
	public static JTextField field(JDialog dialog, int index)
	{
		return all(dialog, JTextField.class).get(index);
	}

	public static String message(JDialog dialog)
	{
		return String.valueOf(all(dialog, JOptionPane.class).get(0).getMessage());
	}

	/** Clicks the button or check box with the text, on the event thread */
	public static void click(JDialog dialog, String text)
	{
		for (AbstractButton button : all(dialog, AbstractButton.class))
		{
			if (text.equals(button.getText()))
			{
				// Returns before the click happens; callers wait for its effect with dialog or
				// gone.
				SwingUtilities.invokeLater(button::doClick);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Sets the address and port fields, then clicks "Next >" */
	public static void next(String address, String port) throws Exception
	{
		JDialog dialog = dialog("TTSDirector Client");
		// invokeAndWait makes sure both fields are set before "Next >" is clicked.
		SwingUtilities.invokeAndWait(() -> {
			field(dialog, 0).setText(address);
			field(dialog, 1).setText(port);
		});
		click(dialog, "Next >");
	}
}
