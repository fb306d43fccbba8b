/*
 * Base for task completion hooks: both methods do nothing, so subclasses override the ones they
 * need, and args holds caller data for them.
 */
package alnenor.desktop.controller.common;

import java.util.Map;

public class TaskCallback {
   protected Map<String,Object> args;
   
   public TaskCallback(Map<String,Object> args) {
      this.args = args;
   }
   
   public void callback(Map<String,Object> paras) {}
   public void callbackForError(Map<String,Object> paras) {}
}
