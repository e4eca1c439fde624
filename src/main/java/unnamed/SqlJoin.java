/*
 * Renders a left outer join clause into a SqlBuilder, writing the table name raw and then the
 * condition through the builder.
 */
package unnamed;

public class SqlJoin
  extends PrettyPrintable
{
  public final SqlTable table;
  public final SqlExpression condition;
  
  public SqlJoin(SqlTable paramSqlTable, SqlExpression paramSqlExpression)
  {
    table = paramSqlTable;
    condition = paramSqlExpression;
  }
  
  @Override
  public void appendTo(SqlBuilder paramSqlBuilder)
  {
    // For table "b" this writes "left outer join b on " and then the rendered condition.
    paramSqlBuilder.appendRaw("left outer join ");
    paramSqlBuilder.appendRaw(table.getTableName());
    paramSqlBuilder.appendRaw(" on ");
    paramSqlBuilder.apply(condition);
  }
}
