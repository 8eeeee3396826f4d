/* Stand-in for the QuickBlox chat SDK's dialog type, which no registry here serves: a type only. */
package com.quickblox.chat.model;

public class QBChatDialog {
}
