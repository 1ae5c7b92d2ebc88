/*
 * Checks whether the role in a request context may read or write each named profile property or
 * action, throwing AccessViolationException at the first element lacking the privilege. Call order
 * matters: construct with the context, call setTableTransformer, then init, which takes the role's
 * ACL from the transformer's access table. setProfileProps and setActions supply the element name
 * lists that checkAttributeSetAccess and checkActionSetAccess walk through the shared
 * checkElementsAccess.
 */
package com.talbevel.beans.access;

import com.talbevel.beans.properties.AccessProperty;
import com.talbevel.beans.properties.AccessTableBean;
import com.talbevel.beans.request.DMSRequestContext;
import com.talbevel.log.LogHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Class PresentationController.
 */
public class PresentationController {
  /**
   * Access levels used both as the requested accessRight and as the privilege computed per
   * element; WRITE also satisfies a READ request.
   */
  public static final int NONE = -1;
  public static final int WRITE = 0;
  public static final int READ = 1;
  String m_Role;
  Object m_GlobalAccessPrivs;
  /**
   * Maps element names to AccessProperty for the current role; stays null if init finds no ACL, so
   * every element check then fails.
   */
  Hashtable m_CurrentAccessPrivs;
  Vector m_ProfileProperties, m_Actions;
  ITableTransformer m_TableTransformer;
  DMSRequestContext m_DMSRequestContext;

  public PresentationController(DMSRequestContext reqCtx) {
    m_DMSRequestContext = reqCtx;
  }

  public void init() {
    // Throws NullPointerException unless setTableTransformer has already been called.
    m_GlobalAccessPrivs = m_TableTransformer.getAccessPropertiesTable();

    // The ACL is looked up by the request context's role, not by the value given to setRole.
    Hashtable aclHash =
      ((AccessTableBean)
        m_GlobalAccessPrivs).getACL(m_DMSRequestContext.getRole());

    if (aclHash != null)
      m_CurrentAccessPrivs = aclHash;
  }

  public void setRole(String role) {
    m_Role = role;
  }

  public void setProfileProps(Object profileProperties) {
    m_ProfileProperties = (Vector) profileProperties;
  }

  public void setActions(Object actions) {
    m_Actions = (Vector) actions;
  }

  public boolean checkFunctionAccess(String function, int accessRight)
    throws AccessViolationException {
    //	TODO: Implementare il controllo	
    return true;
  }

  public void checkAttributeSetAccess(int accessRight)
    throws AccessViolationException {
    checkElementsAccess(m_ProfileProperties, accessRight);
  }

  public void checkActionSetAccess(int accessRight)
    throws AccessViolationException {
    checkElementsAccess(m_Actions, accessRight);
  }

  /**
   * Returns true once every element passes, including when the vector is empty; a null vector from
   * a skipped setter throws NullPointerException.
   */
  private boolean checkElementsAccess(Vector elements, int accessRight)
    throws AccessViolationException {
    Enumeration elementsEnum = elements.elements();
    while (elementsEnum.hasMoreElements()) {
      String currentElement = (String) elementsEnum.nextElement();
      // log access flow info
      LogHandler.getInstance().write(
        LogHandler.DEBUG,
        "AccessBean\tChecking access for element " + currentElement);

      if (m_CurrentAccessPrivs == null || !m_CurrentAccessPrivs.containsKey(currentElement)) {
        throw new AccessViolationException(
          "No privileges granted to the element " + currentElement);
      } else {
        int privilege = NONE;
        AccessProperty accessProp = (AccessProperty) m_CurrentAccessPrivs.get(
          currentElement);
        if (accessProp == null) {
          throw new AccessViolationException(
            "No access privileges for the element " + currentElement);
        } else {
          // Editable outranks visible: an editable element gets WRITE and passes both checks, a
          // visible-only one gets READ and fails a WRITE request, and neither leaves NONE, failing
          // both.
          if (accessProp.isEditable())
            privilege = WRITE;
          else if (accessProp.isVisible())
            privilege = READ;
        }
        // Any other accessRight, such as NONE, accepts every element that has a non-null entry.
        if (accessRight == WRITE) {
          if (privilege != WRITE)
            throw new AccessViolationException(
              "No write privilege for the element " + currentElement);
        } else if (accessRight == READ) {
          if ((privilege != WRITE) && (privilege != READ))
            throw new AccessViolationException(
              "No read privilege for the element " + currentElement);
        }
      }
    }
    return true;

  }

  public void setTableTransformer(ITableTransformer tableTransformer) {
    m_TableTransformer = tableTransformer;
  }

}
