/*
 * One ORDER BY term: a column expression with an optional collation and an optional sort
 * direction, written into a SqlBuilder.
 */
package unnamed;

public final class OrderByClause extends PrettyPrintable {
   public final SqlExpression column;
   public String direction;
   public String collate;

   public OrderByClause(SqlExpression columnExpr) {
      this.column = columnExpr;
   }

   /**
    * Direction is a single field, so the last call to descending or ascending wins.
    */
   public OrderByClause descending() {
      this.direction = " desc";
      return this;
   }

   public OrderByClause ascending() {
      this.direction = " asc";
      return this;
   }

   public OrderByClause collateLocalized() {
      this.collate = " collate localized";
      return this;
   }

   @Override
   public void appendTo(SqlBuilder builder) {
      builder.apply(this.column);
      // The collation is written before the direction, as SQL requires, giving for example
      // "<column> collate localized desc"; unset parts are left out.
      if (this.collate != null) {
         builder.appendRaw(this.collate);
      }
      if (this.direction != null) {
         builder.appendRaw(this.direction);
      }
   }
}
