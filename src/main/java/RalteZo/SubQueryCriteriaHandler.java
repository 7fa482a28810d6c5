/*
 * Handles query criteria that contain subqueries by writing a SelectQuery through a new
 * SubQueryWriter that shares this handler's environment and error list; accepts returns whatever
 * isSupported reports.
 */
package RalteZo;

import java.util.List;

final class SubQueryCriteriaHandler extends CriteriaHandler {
   public SubQueryCriteriaHandler(QueryEnvironment environment, List<Exception> errors) {
      super(HandlerType.CriteriaWithSubQuery, environment, errors);
   }

   @Override
   public void visit(QueryContext qm, QueryVisitor visitor) {
      (new SubQueryWriter(HandlerType.CriteriaWithSubQuery, null, this.errors)).write((SelectQuery)qm, this.environment, visitor);
   }

   @Override
   protected boolean accepts(QueryContext qm) {
      return this.isSupported(qm);
   }
}
