/*
 * Renders a CREATE PROCEDURE statement with a fixed definer and an empty body. paramsText and
 * toSql share one StringBuilder, so toSql copies the parameter text into a String before it reuses
 * the buffer.
 */
package BelteMex;

import java.sql.DatabaseMetaData;

final class ProcedureDefinition {
    private String definer = "admin";
    private String name;
    private ProcedureParameter[] params;
    private StringBuilder paramsBuffer = new StringBuilder();

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(ProcedureParameter[] parameters) {
        this.params = parameters;
    }

    public String paramsText() {
        this.paramsBuffer.setLength(0);
        if (this.params != null) {
            for (ProcedureParameter param : this.params) {
                if (this.paramsBuffer.length() > 0) {
                    this.paramsBuffer.append(", ");
                }
                // Modes are matched against the DatabaseMetaData procedure column constants; any
                // other mode is written as IN.
                if (param.getMode() == DatabaseMetaData.procedureColumnIn) {
                    this.paramsBuffer.append("IN ");
                } else if (param.getMode() == DatabaseMetaData.procedureColumnInOut) {
                    this.paramsBuffer.append("INOUT ");
                } else if (param.getMode() == DatabaseMetaData.procedureColumnOut) {
                    this.paramsBuffer.append("OUT ");
                } else {
                    this.paramsBuffer.append("IN ");
                }
                // Each entry is mode, name and formatted type, for example IN id followed by the
                // type text. Entries are joined by a comma and a space, and null params gives an
                // empty string.
                this.paramsBuffer.append(param.getName()).append(" ");
                this.paramsBuffer.append(SqlTypes.formatType(param.getTypeName(), param.getLength(), param.getPrecision(), param.getScale(), true));
            }
        }
        return this.paramsBuffer.toString();
    }

    public String toSql() {
        String paramsText = paramsText();
        this.paramsBuffer.setLength(0);
        // For procedure p this gives CREATE DEFINER=`admin`@`localhost` PROCEDURE `p`(params),
        // then a tab-indented READS SQL DATA line, BEGIN and END, separated by TextUtil.NEWLINE.
        this.paramsBuffer.append("CREATE DEFINER=`").append(this.definer).append("`@`localhost` PROCEDURE `").append(this.name).append("`(").append(paramsText).append(")").append(TextUtil.NEWLINE).append("\tREADS SQL DATA").append(TextUtil.NEWLINE).append("BEGIN").append(TextUtil.NEWLINE).append("END");
        return this.paramsBuffer.toString();
    }
}
