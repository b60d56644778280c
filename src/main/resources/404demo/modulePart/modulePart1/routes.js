// 功能部分1的路由
export default [
  {
    path: '/modulePart1',
    name: 'modulePart1',
    component: () => import('./modulePart1.vue')
  }
]
