/*
 * Describes one function for a device category and type: its use type, function type, name, and
 * the start and end of its value range, with the range held as strings.
 */
package com.norvitra.db.table;

public class FunctionTable{
    public int id;

    public String categoryCode;//分类CODE

    public String typeCode;//类型CODE

    public int functionUseType;//功能使用类型  0 设备控制 1 创建组字 2 组合面板 3 计数
    
    public String functionType;//功能类型

    public String functionName;//功能名称

    public String valueStart;//最小值

    public String valueEnd;//最大值

    public FunctionTable() {
    }

    /**
     * This constructor leaves id and functionUseType at 0, and the field comment gives 0 as device
     * control.
     */
    public FunctionTable(String categoryCode, String typeCode, String functionType, String functionName, String valueStart, String valueEnd) {
        this.categoryCode = categoryCode;
        this.typeCode = typeCode;
        this.functionType = functionType;
        this.functionName = functionName;
        this.valueStart = valueStart;
        this.valueEnd = valueEnd;
    }
}
