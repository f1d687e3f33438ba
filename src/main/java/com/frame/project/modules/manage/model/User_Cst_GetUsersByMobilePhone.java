/*
 * One customer-room record with capitalized field names: building, customer, contract, group,
 * organization and resource codes, ids and names, plus card number, mobile and current status.
 * HouseChooseBean keeps a list of these. Every value, ids included, is a String.
 */
package com.frame.project.modules.manage.model;

import java.io.Serializable;

public class User_Cst_GetUsersByMobilePhone implements Serializable {

      public String BudCode;
      public String BudID;
      public String BudName;
      public String CardNo;
      public String CstID;
      public String CstName;
      public String CttCode;
      public String CttID;
      public String CurStatus;
      public String GrpCode;
      public String GrpID;
      public String GrpName;
      public String Mobile;
      public String OrgID;
      public String OrganIzationName;
      public String RICNo;
      public String ResCode;
      public String ResID;
      public String ResName;
      public  String UnitNo;

}
