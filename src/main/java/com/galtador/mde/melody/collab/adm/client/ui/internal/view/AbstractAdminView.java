/*
 * Base for admin views: draws a top row where the connection type, host, port and repository name
 * are edited, and lets a subclass build the pane beneath it. Each field's listener caches its
 * value and calls notifyRepositoryInformationChanged only when the value really changes. getClient
 * turns the cached values into a ClientUtility, replacing the client and closing the admin session
 * when any of the four differ, then opening a new session once the values pass validation. The
 * session is cleaned up when the view is disposed.
 */
package com.galtador.mde.melody.collab.adm.client.ui.internal.view;

import com.galtador.mde.melody.collab.adm.client.ui.messages.AdminClientUIMessages;
import com.galtador.mde.melody.collab.adm.client.utils.ClientUtility;
import com.galtador.mde.melody.collab.adm.services.utils.AdminCDOSession;

import fr.brarivan.dsl.viewpoint.collab.model.cdoconfig.ConnectionType;

import org.eclipse.net4j.util.ui.security.InteractiveCredentialsProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public abstract class AbstractAdminView extends ViewPart {

  /**
   * The communication utility
   */
  protected ClientUtility _client = new ClientUtility();

  /**
   * The admin CDO session
   */
  protected AdminCDOSession _adminSession;

  // UI configuration
  protected Combo _connectionTypeCombo;
  /**
   * Each value field holds the last text seen for its widget; it is used to detect real changes
   * and is what getClient connects with.
   */
  protected ConnectionType _connectionTypeValue;

  protected Text _hostText;
  protected String _hostValue;

  protected Text _portText;
  protected String _portValue;

  protected Text _repositoryText;
  protected String _repositoryValue;

  @Override
  public void createPartControl(Composite parent) {
    parent.setLayout(new FillLayout());

    SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

    Composite composite = new Composite(sashForm, SWT.NONE);
    composite.setLayout(new RowLayout());

    Label connectionTypeLabel = new Label(composite, SWT.NONE);
    connectionTypeLabel.setText("Connection type:");
    Combo connectionTypeCombo = new Combo(composite, SWT.READ_ONLY);
    for (ConnectionType currentConnectionType : ConnectionType.values()) {
      connectionTypeCombo.add(currentConnectionType.getLiteral());
    }
    // The combo index is taken from the enum's int value, so this requires values numbered from
    // zero in declaration order.
    connectionTypeCombo.select(_client.getConnectionType().getValue());
    connectionTypeCombo.setLayoutData(new RowData(25, SWT.DEFAULT));
    connectionTypeCombo.addSelectionListener(new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        // The read-only combo holds only enum literals, so the lookup finds the chosen type;
        // reselecting the current type sends no notification.
        ConnectionType connectionType = ConnectionType.get(((Combo) e.getSource()).getText());
        if (_connectionTypeValue != connectionType) {
          _connectionTypeValue = connectionType;
          notifyRepositoryInformationChanged();
        }
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });

    Label connectionTypeSeparator = new Label(composite, SWT.SEPARATOR);
    connectionTypeSeparator.setLayoutData(new RowData(50, 20));

    Label lblLocationHost = new Label(composite, SWT.NONE);
    lblLocationHost.setText(AdminClientUIMessages.DurableLockView_lblLocationHost);

    _hostText = new Text(composite, SWT.BORDER);
    _hostText.setLayoutData(new RowData(150, SWT.DEFAULT));
    // The text is set before the modify listener is added, so filling in the default sends no
    // notification.
    _hostText.setText(_client.getHost());
    _hostText.addModifyListener(event -> {
      // The null check covers edits made before the initial values are recorded at the end of
      // createPartControl.
      if (_hostValue == null || !_hostValue.equals(_hostText.getText())) {
        _hostValue = _hostText.getText();
        notifyRepositoryInformationChanged();
      }
    });
    Label hostSeparator = new Label(composite, SWT.SEPARATOR | SWT.VERTICAL);
    hostSeparator.setLayoutData(new RowData(50, 20));

    Label lblLocationPort = new Label(composite, SWT.NONE);
    lblLocationPort.setText(AdminClientUIMessages.DurableLockView_lblLocationPort);

    _portText = new Text(composite, SWT.BORDER);
    _portText.setLayoutData(new RowData(50, SWT.DEFAULT));
    _portText.setText(_client.getPort());
    _portText.addModifyListener(event -> {
      if (_portValue == null || !_portValue.equals(_portText.getText())) {
        _portValue = _portText.getText();
        notifyRepositoryInformationChanged();
      }
    });

    Label portSeparator = new Label(composite, SWT.SEPARATOR);
    portSeparator.setLayoutData(new RowData(50, 20));

    Label lblLocationRepositoryName = new Label(composite, SWT.NONE);
    lblLocationRepositoryName.setText(AdminClientUIMessages.DurableLockView_lblLocationRepositoryName);
    _repositoryText = new Text(composite, SWT.BORDER);
    _repositoryText.setLayoutData(new RowData(150, SWT.DEFAULT));
    _repositoryText.setText(_client.getDefaultRepositoryName());
    _repositoryText.addModifyListener(event -> {
      if (_repositoryValue == null || !_repositoryValue.equals(_repositoryText.getText())) {
        _repositoryValue = _repositoryText.getText();
        notifyRepositoryInformationChanged();
      }
    });

    // The subclass adds its content inside the sash before the weights are set, since setWeights
    // needs one weight per child.
    createSubPartControl(sashForm);

    // The top row gets 18 of 118 parts, about 15 percent of the height.
    sashForm.setWeights(new int[] { 18, 100 });

    // Values are recorded after the widgets are filled, so the first getClient matches _client and
    // opens a session without rebuilding the client.
    this._connectionTypeValue = ConnectionType.get(connectionTypeCombo.getText());
    this._hostValue = _hostText.getText();
    this._portValue = _portText.getText();
    this._repositoryValue = _repositoryText.getText();
  }

  public abstract void createSubPartControl(Composite parent);

  public abstract void provideFeedbackOnRefreshSuccess(Object data);

  public abstract void provideFeedbackOnRefreshError(Object data);

  public abstract void notifyRepositoryInformationChanged();

  /**
   * Recreate the client when the location changed and open the admin session if needed.
   */
  private ClientUtility getClientUtility(ConnectionType connectionType, String host, String port, String repo) {

    // Example: changing only the port from 2036 to 2037 fails this comparison, so the open session
    // is cleaned up and a new ClientUtility is built for the new port.
    if (!_client.getConnectionType().equals(connectionType) || !_client.getHost().equals(host)
        || !_client.getPort().equals(port) || !_client.getDefaultRepositoryName().equals(repo)) {
      if (_adminSession != null) {
        closeClientSession();
        _adminSession = null;
      }
      _client = new ClientUtility(connectionType, host, port, repo);
    }
    // If validation fails the client is still returned with _adminSession null, and each later
    // getClient validates again and shows the error again.
    if (_adminSession == null && validateRepositoryInfo(host, port, repo)) {
      createAdminSession();
    }

    return _client;
  }

  private boolean validateRepositoryInfo(String host, String port, String repo) {
    final StringBuffer errorBuffer = new StringBuffer();

    if (host == null || host.isEmpty()) {
      errorBuffer.append("Host is required.").append(System.getProperty("line.separator"));
    }
    if (port == null || port.isEmpty()) {
      errorBuffer.append("Port is required.").append(System.getProperty("line.separator"));
    }
    if (repo == null || repo.isEmpty()) {
      errorBuffer.append("Repository name is required.");
    }

    boolean valid = errorBuffer.length() == 0;

    if (!valid) {
      // syncExec runs the dialog on the UI thread and waits for it, so a caller on another thread
      // blocks until the user closes the box.
      getSite().getShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          MessageBox box = new MessageBox(getSite().getShell(), SWT.ICON_ERROR);
          box.setText("Error in provided location information");
          box.setMessage(errorBuffer.toString());
          box.open();
        }
      });

    }
    return valid;
  }

  /**
   * Close the sessions
   */
  private void closeClientSession() {
    if (_adminSession != null) {
      // cleanUp is called but the field is left set; getClientUtility nulls it itself after
      // closing.
      _adminSession.cleanUp();
    }
  }

  /**
   * create the admin sessions
   */
  private void createAdminSession() {
    // The session is built from the current _client, so it has to be created after any replacement
    // of the client.
    _adminSession = new AdminCDOSession(_client.getConnector(), _client.getDefaultRepositoryName(),
        new InteractiveCredentialsProvider());
  }

  @Override
  public void setFocus() {
  }

  @Override
  public void dispose() {
    super.dispose();
    closeClientSession();
  }

  public ClientUtility getClient() {
    // Uses the cached values rather than reading the widgets, and may close, rebuild and open the
    // session as a side effect.
    return getClientUtility(this._connectionTypeValue, this._hostValue, this._portValue, this._repositoryValue);
  }

  /**
   * Null until getClient has opened a session, and again after a location change until the next
   * successful getClient.
   */
  public AdminCDOSession getAdminSession() {
    return _adminSession;
  }
}
